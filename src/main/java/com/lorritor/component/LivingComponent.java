package com.lorritor.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorritor.util.FVSdk;

import java.util.ArrayList;

/**
 * The liveness check asked for: the actions to choose from and how many, or a single blink, and
 * whether the prompts are spoken.
 */
public class LivingComponent implements Parcelable {
    public boolean isVoiceEnable = true;
    private ArrayList<FVSdk.FVLivingType> livingTypes;
    private int livingCount;
    private boolean single;

    public LivingComponent() {
    }

    public LivingComponent(ArrayList<FVSdk.FVLivingType> livingTypes, int livingCount) {
        this.livingTypes = livingTypes;
        this.livingCount = livingCount;
    }

    public ArrayList<FVSdk.FVLivingType> getLivingTypeArray() {
        return livingTypes;
    }

    public int getLivingCount() {
        return livingCount;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    protected LivingComponent(Parcel in) {
        isVoiceEnable = in.readByte() != 0;
        single = in.readByte() != 0;
        livingCount = in.readInt();
        int size = in.readInt();
        if (size >= 0) {
            livingTypes = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                livingTypes.add(FVSdk.FVLivingType.values()[in.readInt()]);
            }
        }
    }

    public static final Creator<LivingComponent> CREATOR = new Creator<LivingComponent>() {
        @Override
        public LivingComponent createFromParcel(Parcel in) {
            return new LivingComponent(in);
        }

        @Override
        public LivingComponent[] newArray(int size) {
            return new LivingComponent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isVoiceEnable ? 1 : 0));
        dest.writeByte((byte) (single ? 1 : 0));
        dest.writeInt(livingCount);
        dest.writeInt(livingTypes == null ? -1 : livingTypes.size());
        if (livingTypes != null) {
            for (FVSdk.FVLivingType type : livingTypes) {
                dest.writeInt(type.ordinal());
            }
        }
    }
}
