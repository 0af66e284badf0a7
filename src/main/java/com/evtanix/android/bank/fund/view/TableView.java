/*
 * Builds a grid of text cells in a vertical LinearLayout. Its size, cell size, title-row flag and
 * one highlighted row, column or cell come from XML attributes read in the three-argument
 * constructor. When inflation finishes, buildTable clears the children and adds rowCount
 * horizontal rows of columnCount cells, each inflated from a shared cell layout. setCellBackground
 * picks each cell's border drawable from its position, and setCellTextColor applies the highlight
 * color. setRowsData stores new text and rebuilds the whole grid, so the attributes fix the grid's
 * shape and the data only fills it.
 */
package com.evtanix.android.bank.fund.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import java.util.ArrayList;

/**
 * 用来显示表格的view
 */
public class TableView extends LinearLayout {

    //每一行的数据
    private ArrayList<ArrayList<String>> rows;

    //表格样式决定
    //表格的列数
    private int columnCount;
    //表格的行数
    private int rowCount;

    //单独给某一行的某一列设置字体颜色
    private int specificColumn;
    /**
     * specificRow and specificColumn are 1-based positions. A value of 0, which is also the
     * default when the attribute is missing, means not set.
     */
    private int specificRow;
    /**
     * Applied only to cells picked by specificRow and specificColumn; every other cell keeps the
     * color of the inflated cell layout.
     */
    private int textColor;

    //是否是第一行
    private boolean isTitleRow;

    //表格每一个格子的宽度
    private int cellWidth;
    //表格每一个格子的高度
    private int cellHeight;

    public TableView(Context context) {
        super(context);
    }

    public TableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取用户设置的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TableView, defStyleAttr, 0);
        // Every count falls back to 0, so a table declared without tv_column or tv_row builds no
        // cells at all.
        columnCount = typedArray.getInteger(R.styleable.TableView_tv_column, 0);
        rowCount = typedArray.getInteger(R.styleable.TableView_tv_row, 0);
        specificColumn = typedArray.getInteger(R.styleable.TableView_tv_specific_column, 0);
        specificRow = typedArray.getInteger(R.styleable.TableView_tv_specific_row, 0);
        textColor = typedArray.getColor(R.styleable.TableView_tv_textcolor, getResources().getColor(R.color.ifund_color_323232));
        isTitleRow = typedArray.getBoolean(R.styleable.TableView_tv_is_title_row, false);
        // Sizes are read as whole pixel offsets; a width of 0 later switches the cells to equal
        // weighted widths instead of a fixed width.
        cellWidth = typedArray.getDimensionPixelOffset(R.styleable.TableView_tv_one_table_width, 0);
        cellHeight = typedArray.getDimensionPixelOffset(R.styleable.TableView_tv_one_table_height, 0);
        // Recycling releases the TypedArray, so it must come after the last attribute read.
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Rows are stacked top to bottom, so the outer layout has to be vertical before buildTable
        // adds them.
        setOrientation(VERTICAL);
        //创建view
        buildTable();
    }

    /**
     * 生成表格
     */
    private void buildTable() {
        //1.将所有的view移除
        removeAllViews();

        //2.判断各个属性是否设置
        if (columnCount == 0 || rowCount == 0) {
            //属性未设置
            return;
        }
        //3.生成行
        for (int i = 0; i < rowCount; i++) {
            // strings stays null for rows beyond the supplied data, so those rows get empty cells;
            // data rows past rowCount are never shown.
            ArrayList<String> strings = null;
            //获取数据
            if (rows != null && i < rows.size()) {
                strings = rows.get(i);
            }

            //生成每一行的layout
            LinearLayout linearLayout = new LinearLayout(getContext());
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: each row spans the table's width and is
            // as tall as its cells.
            LayoutParams layoutParams = new LayoutParams(-1, -2);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(HORIZONTAL);

            //3.1循环生成列
            for (int j = 0; j < columnCount; j++) {
                //生成表格view
                TextView textView = (TextView) inflate(getContext(), R.layout.ifund_table_view_text_view_layout, null);
                // With no cell width, each cell gets width 0 and weight 1, so a 3-column row
                // splits its width into three equal thirds. Otherwise every cell takes the fixed
                // width, whatever the table's width is.
                if (cellWidth == 0) {
                    //未设置此属性，使用默认的
                    LayoutParams layoutParams1 = new LayoutParams(0, cellHeight, 1);
                    textView.setLayoutParams(layoutParams1);
                } else {
                    LayoutParams layoutParams1 = new LayoutParams(cellWidth, cellHeight);
                    textView.setLayoutParams(layoutParams1);
                }
                //设置formView的背景
                setCellBackground(i, j, textView);

                //设置内容的颜色
                setCellTextColor(i, j, textView);

                //设置文字
                if (strings != null && j < strings.size()) {
                    // A short row list leaves the trailing cells empty; for example, two strings
                    // in a four-column table fill columns 0 and 1 only.
                    textView.setText(strings.get(j));
                }

                linearLayout.addView(textView);
            }

            addView(linearLayout);
        }
    }

    /**
     * Picks one drawable per cell by position: inner cells use left_top, the last column uses
     * left_top_right, the last row uses left_top_bottom, and the bottom-right cell uses all_line.
     * In a 2x3 table, cell (0,2) gets left_top_right, (1,0) gets left_top_bottom and (1,2) gets
     * all_line. isTitleRow matters only for one-row tables, where it swaps in the variants without
     * a bottom edge.
     */
    private void setCellBackground(int currentRow, int currentColumn, TextView textView) {
        if (columnCount == rowCount && columnCount == 1) {
            //表格只有一个格子
            //判断是否是第一行
            if (isTitleRow) {
                //是第一行
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_left_top_right_line_bg));
            } else {
                //不是第一行
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_all_line_bg));
            }
        } else if (columnCount > 1 && rowCount == 1) {
            //表格只有一行
            //判断是否是第一行
            if (isTitleRow) {
                //是第一行
                if (currentColumn == (columnCount - 1)) {
                    //是最后一列
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_left_top_right_line_bg));
                } else {
                    //不是最后一列
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_left_top_line_bg));
                }

            } else {
                //不是第一行
                if (currentColumn == (columnCount - 1)) {
                    //是最后一列
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_all_line_bg));
                } else {
                    //不是最后一列
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_left_top_bottom_line_bg));
                }

            }
        } else if (columnCount == 1 && rowCount > 1) {
            //表格只有一列
            if (currentRow == (rowCount - 1) && currentColumn == (columnCount - 1)) {
                //最后一列，最后一行
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_all_line_bg));
            } else {
                // Every row but the last lands here. In a single column, currentColumn is always
                // 0, which equals columnCount - 1, so only the row test decides.
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_left_top_right_line_bg));
            }
        } else {
            //表格的有多行多列
            if (currentColumn == (columnCount - 1) && currentRow == (rowCount - 1)) {
                //最后一列，且是最后一行
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_all_line_bg));
            } else if (currentColumn == (columnCount - 1)) {
                //是最后一列
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_left_top_right_line_bg));
            } else if (currentRow == (rowCount - 1)) {
                //是最后一行
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_left_top_bottom_line_bg));
            } else {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_table_view_left_top_line_bg));
            }
        }
    }

    /**
     * Both positions set selects one cell, only a column or only a row selects that whole line,
     * and neither set colors nothing. With specificRow 2 and specificColumn 3, only the cell at
     * row index 1 and column index 2 receives textColor.
     */
    private void setCellTextColor(int currentRow, int currentColumn, TextView textView) {
        if (specificRow != 0 && specificColumn != 0) {
            //特定的行列
            //特殊处理一下，注意：这里设置的行列是从1 计算的，但是currentRow, currentColumn 是从0计算的
            if ((currentRow == (specificRow - 1)) && (currentColumn == (specificColumn - 1))) {
                textView.setTextColor(textColor);
            }
        } else if (specificColumn != 0) {
            //特定列
            if (currentColumn == (specificColumn - 1)) {
                textView.setTextColor(textColor);
            }
        } else if (specificRow != 0) {
            //特定行
            if (currentRow == (specificRow - 1)) {
                textView.setTextColor(textColor);
            }
        }
    }


    /**
     * Keeps the passed list itself and rebuilds at once, so later changes to that list show only
     * after another call. The grid keeps the attribute-defined row and column counts.
     */
    public void setRowsData(ArrayList<ArrayList<String>> rowsData) {
        this.rows = rowsData;
        //重新创建
        buildTable();
    }
}
