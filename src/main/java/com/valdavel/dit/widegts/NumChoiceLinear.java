/*
 * Quantity stepper made of a minus button, a number and a plus button. The number starts at 1 with
 * minus disabled. Each plus or minus tap changes num by one through setNum, which works out both
 * buttons' enabled states and, in the default style, their icons; the listener then gets the new
 * value. setLimit sets the upper bound, where 0 forces the count to zero and -1 removes the bound.
 * setCoffeeStyle swaps in fixed icons that setNum no longer changes. Optional XML weights are
 * applied once layout has been posted.
 */
package com.valdavel.dit.widegts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.ViewUtils;

public class NumChoiceLinear extends LinearLayout  implements View.OnClickListener{
    private TextView tvNum;
    private RelativeLayout rlPlus,rlMinus;
    private ImageView ivMinus,ivPlus;
    private NumChoiceListener listener;
    /**
     * Upper bound for num; setLimit(-1) turns it into Integer.MAX_VALUE.
     */
    private int limit =99;
    private int num = 1;
    /**
     * Last weights applied by setWeight, for the number and for the buttons; 0 means none have
     * been applied yet.
     */
    int center = 0;
    int other = 0;

    AttributeSet attrs;
    public NumChoiceLinear(Context context) {
        super(context);
        init(context,null);
    }

    public NumChoiceLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public NumChoiceLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NumChoiceLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.attrs = attrs;
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.item_num_choice, this);
        tvNum = (TextView) findViewById(R.id.item_num_tv_num);
        rlPlus = (RelativeLayout) findViewById(R.id.item_num_bt_plus);
        rlMinus = (RelativeLayout) findViewById(R.id.item_num_bt_minus);
        ivPlus = (ImageView) findViewById(R.id.item_num_iv_plus);
        ivMinus= (ImageView) findViewById(R.id.item_num_iv_minus);
        tvNum.setText(Integer.toString(num));
        rlPlus.setOnClickListener(this);
        rlMinus.setOnClickListener(this);
        tvNum.setOnClickListener(this);
        // The count starts at 1, its lower bound, so minus starts disabled with the greyed icon.
        rlMinus.setEnabled(false);
        ivMinus.setImageResource(R.mipmap.icon_minus_unable);
        initWeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_num_bt_minus:
                // setNum keeps the buttons' enabled state in step with num, so from 2 a tap gives
                // 1, disables minus, and the listener receives 1.
                if(rlMinus.isEnabled()) {
                    --num;
                    setNum(num);
                    if(listener!=null)listener.onMinus(num);
                }
                break;
            case R.id.item_num_bt_plus:
                if(rlPlus.isEnabled()) {
                    ++num;
                    setNum(num);
                    if(listener!=null)listener.onPlus(num);
                }
                break;
        }
    }
 private int style = 0;
    /**
     * num is not clamped: minus is enabled only above 1 and plus only below limit, so with limit
     * 5, setNum(5) enables minus and disables plus.
     */
    public void setNum(int n){
        num =n;
        tvNum.setText(Integer.toString(num));
        if(num>1){
            ViewUtils.setEnabled(rlMinus,true);
            if (style==0){
                ivMinus.setImageResource(R.mipmap.icon_minus);
            }
        }else {
            ViewUtils.setEnabled(rlMinus,false);
            if (style==0) {
                ivMinus.setImageResource(R.mipmap.icon_minus_unable);
            }
        }
        if(num>=limit){
            ViewUtils.setEnabled(rlPlus,false);
            if (style==0) {
                ivPlus.setImageResource(R.mipmap.icon_plus_unable);
            }
        }else {
            ViewUtils.setEnabled(rlPlus,true);
            if (style==0) {
                ivPlus.setImageResource(R.mipmap.icon_plus);
            }
        }
        // A limit of 0 overrides the value passed in: num becomes 0 and both buttons are disabled.
        if(limit==0){
            num=0;
            tvNum.setText(Integer.toString(num));
            ViewUtils.setEnabled(rlPlus,false);
            if (style==0) {
                ivPlus.setImageResource(R.mipmap.icon_plus_unable);
            }
            ViewUtils.setEnabled(rlMinus,false);
            if (style==0) {
                ivMinus.setImageResource(R.mipmap.icon_minus_unable);
            }
        }
    }

    /**
     * Except for limit 0, num and the minus button are left alone here; plus changes here only for
     * limits 0 and 1, and otherwise on the next setNum.
     */
    public void setLimit(int l){
        limit =l;
        if(limit ==0){
           setNum(0);
        }
        if(limit ==1 || limit==0){
            rlPlus.setEnabled(false);
            if (style==0) {
                ivPlus.setImageResource(R.mipmap.icon_plus_unable);
            }
            // With limit 0 or 1, the number also stops being clickable.
            tvNum.setClickable(false);
        }
        // -1 is converted after the checks above, so it means no upper bound.
        if(limit ==-1){
            limit =Integer.MAX_VALUE;
        }
    }

    public void setNumChoiceListener(NumChoiceListener l){
        listener =l;
    }

    public interface NumChoiceListener{
        void onPlus(int i);
        void onMinus(int i);
    }

    private void initWeight(){
        if(attrs!=null){
            // Reads the first two integer attributes of the SelectableRoundedImageView styleable,
            // index 0 as the number's weight and index 1 as the buttons' weight.
            TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.SelectableRoundedImageView);
            final int centerWeight = a.getInt(0,0);
            final int otherWeight = a.getInt(1,0);
            a.recycle();
            if(centerWeight!=0&&otherWeight!=0){
                // The weights are applied only when both are non-zero, and they are posted so they
                // run after construction has finished.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setWeight(centerWeight,otherWeight);
                    }
                });
            }
        }
    }

    public void setWeight(int c,int o){
        // An update happens only when both values differ from the stored ones: with (2,1) stored,
        // setWeight(2,3) does nothing.
        if(center!=c&&other!=o){
            center =c;
            other=o;
            LayoutParams p = (LayoutParams) tvNum.getLayoutParams();
            p.weight=c;
            p = (LayoutParams) rlMinus.getLayoutParams();
            p.weight=o;
            p = (LayoutParams) rlPlus.getLayoutParams();
            p.weight=o;
        }
    }

    public int getNum() {
        return num;
    }


    /**
     * Switches style once; after this, setNum still toggles enabled states but leaves the coffee
     * icons in place, and minus is enabled even at 1.
     */
    public void setCoffeeStyle(){
        if (style!=1){
            style =1;
            rlMinus.setBackground(null);
            rlPlus.setBackground(null);
            tvNum.setBackground(null);
            ivPlus.setImageResource(R.mipmap.coffee_add);
            ivMinus.setImageResource(R.mipmap.coffee_min);
            rlMinus.setEnabled(true);
        }
    }
}
