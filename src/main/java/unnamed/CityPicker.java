package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The area picker of the address page: province, city and district in three wheels, from the
 * area list of the assets ("blsupport_area.json": code, name and children). loadData reads the
 * list in the background; the dialog starts at the area set last and tells the listener the one
 * picked.
 */
public class CityPicker {
    static final String AREA_ASSET = "blsupport_area.json";

    /** Hears the area picked. */
    public interface OnAreaSelectedListener {
        void onAreaSelected(String province, String city, String district);
    }

    /** A place of the list with its children. */
    static class Area {
        final String name;
        final List<Area> children = new ArrayList<Area>();

        Area(String name) {
            this.name = name;
        }
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile List<Area> provinces;
    private OnAreaSelectedListener listener;
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;

    public CityPicker(Context context) {
        this.context = context;
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    /** Reads the area list in the background. */
    public void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Area> list = readAreas(context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        provinces = list;
                    }
                });
            }
        }, "CityPicker").start();
    }

    public boolean isDataLoaded() {
        return provinces != null && !provinces.isEmpty();
    }

    /** The area the dialog starts at (names; unknown ones start at the first). */
    public void setSelectedArea(String province, String city, String district) {
        selectedProvince = province;
        selectedCity = city;
        selectedDistrict = district;
    }

    static List<Area> readAreas(Context context) {
        List<Area> list = new ArrayList<Area>();
        try {
            InputStream in = context.getAssets().open(AREA_ASSET);
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            JSONArray array = new JSONArray(new String(bytes, 0, read, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                list.add(parse(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    static Area parse(JSONObject json) {
        Area area = new Area(json.optString("name"));
        JSONArray children = json.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            if (child != null) {
                area.children.add(parse(child));
            }
        }
        return area;
    }

    static int indexOf(List<Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).name.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    static String[] names(List<Area> areas) {
        if (areas.isEmpty()) {
            return new String[] {""};
        }
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).name;
        }
        return names;
    }

    static void fill(NumberPicker picker, List<Area> areas, int index) {
        String[] values = names(areas);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.min(index, values.length - 1));
    }

    static Area at(List<Area> areas, int index) {
        return areas.isEmpty() ? new Area("") : areas.get(Math.min(index, areas.size() - 1));
    }

    /** The dialog of the three wheels (call after the data is loaded). */
    public Dialog getDialog() {
        final List<Area> list = provinces == null ? new ArrayList<Area>() : provinces;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker provincePicker = new NumberPicker(context);
        final NumberPicker cityPicker = new NumberPicker(context);
        final NumberPicker districtPicker = new NumberPicker(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        layout.addView(provincePicker, params);
        layout.addView(cityPicker, params);
        layout.addView(districtPicker, params);

        int p = indexOf(list, selectedProvince);
        Area province = at(list, p);
        int c = indexOf(province.children, selectedCity);
        Area city = at(province.children, c);
        fill(provincePicker, list, p);
        fill(cityPicker, province.children, c);
        fill(districtPicker, city.children, indexOf(city.children, selectedDistrict));

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Area chosen = at(list, newVal);
                fill(cityPicker, chosen.children, 0);
                fill(districtPicker, at(chosen.children, 0).children, 0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtPicker, at(at(list, provincePicker.getValue()).children, newVal).children, 0);
            }
        });
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Area pr = at(list, provincePicker.getValue());
                        Area ci = at(pr.children, cityPicker.getValue());
                        Area di = at(ci.children, districtPicker.getValue());
                        selectedProvince = pr.name;
                        selectedCity = ci.name;
                        selectedDistrict = di.name;
                        if (listener != null) {
                            listener.onAreaSelected(pr.name, ci.name, di.name);
                        }
                    }
                })
                .create();
    }
}
