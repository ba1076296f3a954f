/*
 * Builds a dimmed, translucent dialog with a title and one to four buttons. The constructor
 * overload, chosen by how many listeners are passed, decides how many buttons get labels and how
 * tall the frame is. Each constructor inflates the layout, looks up the views, paints all four
 * buttons dark gray, labels the first n from items and sets the two container heights. onCreate,
 * which runs when the dialog is first shown, then applies the title, the dim setting and any
 * non-null listeners. The views must exist by the end of the constructor, because onCreate reads
 * the fields without looking them up again.
 */
package com.alrilia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviria.cipcam.utils.Logger;

public class CustomDialog3 extends Dialog {
    private TextView mTitleView;
    private TextView mContentView;
    private String mTitle;
    private String mContent;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private View.OnClickListener btn1ClickListener;
    private View.OnClickListener btn2ClickListener;
    private View.OnClickListener btn3ClickListener;
    private View.OnClickListener btn4ClickListener;
    private int m_btncnt = 0;

    /**
     * Outer and inner containers whose heights grow by 50 dp per button, with the outer one always
     * 10 dp taller than the inner.
     */
    private LinearLayout layout;
    private LinearLayout layout2;
    /**
     * These are the containers' own LayoutParams objects, so setting height on them resizes the
     * containers at their first layout without a setLayoutParams call.
     */
    ViewGroup.LayoutParams params;
    ViewGroup.LayoutParams params2;

    /**
     * One-button form: always inflates alert_dialog2 whatever the theme, and reads only items[0],
     * so items needs at least one entry or indexing throws ArrayIndexOutOfBoundsException.
     */
    public CustomDialog3(Context context, String title, View.OnClickListener singleListener, int btncnt,
            String[] items) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Must run before every findViewById below, because those lookups search the content view
        // set here.
        setContentView(R.layout.alert_dialog2);

        mTitle = title;
        btn1ClickListener = singleListener;
        m_btncnt = btncnt;
        layout = (LinearLayout) findViewById(R.id.alert_layout);
        layout2 = (LinearLayout) findViewById(R.id.alert_layout2);

        params = layout.getLayoutParams();
        params2 = layout2.getLayoutParams();

        Logger.d("items.length : " + "CustomDialog3 1ch");
        mTitleView = (TextView) findViewById(R.id.alert_title);
        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        btn3 = (Button) findViewById(R.id.button3);
        btn4 = (Button) findViewById(R.id.button4);

        // All four buttons get the color even when fewer are labeled; the unlabeled ones keep
        // whatever text the layout gives them and get no listener.
        btn1.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn2.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn3.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn4.setBackgroundColor(Color.parseColor("#2a2a2a"));

        // Only button1 is labeled here; buttons 2 to 4 keep their layout text.
        btn1.setText(items[0]);

        // Converts dp to pixels by the screen density and truncates the result: at density 2.0,
        // 110 dp gives 220 px for the outer container and 100 dp gives 200 px for the inner one.
        int pixel1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                110, this.getContext().getResources().getDisplayMetrics());
        int pixel2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, this.getContext().getResources().getDisplayMetrics());

        params.height = pixel1;
        params2.height = pixel2;
    }

    /**
     * Two-button form. Theme 0 inflates alert_dialog and theme 1 inflates alert_dialog2, read from
     * the static MainActivity.themeNum at construction, so a later theme change does not affect an
     * existing dialog. items needs at least two entries.
     */
    public CustomDialog3(Context context, String title, View.OnClickListener singleListener,
            View.OnClickListener singleListener2, int btncnt, String[] items) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if (MainActivity.themeNum == 0) {
            setContentView(R.layout.alert_dialog);
        } else if (MainActivity.themeNum == 1) {
            setContentView(R.layout.alert_dialog2);
        }

        mTitle = title;
        btn1ClickListener = singleListener;
        btn2ClickListener = singleListener2;
        m_btncnt = btncnt;
        layout = (LinearLayout) findViewById(R.id.alert_layout);
        layout2 = (LinearLayout) findViewById(R.id.alert_layout2);

        params = layout.getLayoutParams();
        params2 = layout2.getLayoutParams();

        Logger.d("items.length : " + "CustomDialog3 2ch");
        mTitleView = (TextView) findViewById(R.id.alert_title);
        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        btn3 = (Button) findViewById(R.id.button3);
        btn4 = (Button) findViewById(R.id.button4);

        btn1.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn2.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn3.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn4.setBackgroundColor(Color.parseColor("#2a2a2a"));

        btn1.setText(items[0]);
        btn2.setText(items[1]);

        // Two buttons give 160 and 150 dp, 50 dp more than the one-button form; at density 1.5
        // that is 240 and 225 px.
        int pixel1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                160, this.getContext().getResources().getDisplayMetrics());
        int pixel2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                150, this.getContext().getResources().getDisplayMetrics());

        params.height = pixel1;
        params2.height = pixel2;
    }

    /**
     * Three-button form with the same theme choice; items needs at least three entries.
     */
    public CustomDialog3(Context context, String title, View.OnClickListener singleListener,
            View.OnClickListener singleListener2, View.OnClickListener singleListener3, int btncnt,
            String[] items) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if (MainActivity.themeNum == 0) {
            setContentView(R.layout.alert_dialog);
        } else if (MainActivity.themeNum == 1) {
            setContentView(R.layout.alert_dialog2);
        }

        mTitle = title;
        btn1ClickListener = singleListener;
        btn2ClickListener = singleListener2;
        btn3ClickListener = singleListener3;
        m_btncnt = btncnt;

        layout = (LinearLayout) findViewById(R.id.alert_layout);
        layout2 = (LinearLayout) findViewById(R.id.alert_layout2);

        params = layout.getLayoutParams();
        params2 = layout2.getLayoutParams();

        Logger.d("items.length : " + "CustomDialog3 3ch");
        mTitleView = (TextView) findViewById(R.id.alert_title);
        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        btn3 = (Button) findViewById(R.id.button3);
        btn4 = (Button) findViewById(R.id.button4);

        btn1.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn2.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn3.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn4.setBackgroundColor(Color.parseColor("#2a2a2a"));

        btn1.setText(items[0]);
        btn2.setText(items[1]);
        btn3.setText(items[2]);
        // Logs the heights from the layout XML; a value of -1 or -2 means MATCH_PARENT or
        // WRAP_CONTENT rather than a pixel size.
        Logger.d("items.mTitleView.getLayoutParams().height : " + "order 2" + mTitleView.getLayoutParams().height);
        Logger.d("items.btn1.getLayoutParams().height : " + "order 2" + btn1.getLayoutParams().height);
        Logger.d("items.btn2.getLayoutParams().height : " + "order 2" + btn2.getLayoutParams().height);
        Logger.d("items.btn3.getLayoutParams().height : " + "order 2" + btn3.getLayoutParams().height);

        // Three buttons give 210 and 200 dp, continuing the 50 dp step per button.
        int pixel1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                210, this.getContext().getResources().getDisplayMetrics());
        int pixel2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                200, this.getContext().getResources().getDisplayMetrics());

        params.height = pixel1;
        params2.height = pixel2;
    }

    /**
     * Four-button form, the only one that labels and can wire every button; items needs at least
     * four entries.
     */
    public CustomDialog3(Context context, String title, View.OnClickListener singleListener,
            View.OnClickListener singleListener2, View.OnClickListener singleListener3, View.OnClickListener singleListener4,
            int btncnt, String[] items) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if (MainActivity.themeNum == 0) {
            setContentView(R.layout.alert_dialog);
        } else if (MainActivity.themeNum == 1) {
            setContentView(R.layout.alert_dialog2);
        }

        mTitle = title;
        btn1ClickListener = singleListener;
        btn2ClickListener = singleListener2;
        btn3ClickListener = singleListener3;
        btn4ClickListener = singleListener4;
        m_btncnt = btncnt;

        layout = (LinearLayout) findViewById(R.id.alert_layout);
        layout2 = (LinearLayout) findViewById(R.id.alert_layout2);

        params = layout.getLayoutParams();
        params2 = layout2.getLayoutParams();

        Logger.d("items.length : " + "CustomDialog3 4ch");
        mTitleView = (TextView) findViewById(R.id.alert_title);
        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        btn3 = (Button) findViewById(R.id.button3);
        btn4 = (Button) findViewById(R.id.button4);

        btn1.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn2.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn3.setBackgroundColor(Color.parseColor("#2a2a2a"));
        btn4.setBackgroundColor(Color.parseColor("#2a2a2a"));

        btn1.setText(items[0]);
        btn2.setText(items[1]);
        btn3.setText(items[2]);
        btn4.setText(items[3]);
        Logger.d("items.mTitleView.getLayoutParams().height : " + "order 2" + mTitleView.getLayoutParams().height);
        Logger.d("items.btn1.getLayoutParams().height : " + "order 2" + btn1.getLayoutParams().height);
        Logger.d("items.btn2.getLayoutParams().height : " + "order 2" + btn2.getLayoutParams().height);
        Logger.d("items.btn3.getLayoutParams().height : " + "order 2" + btn3.getLayoutParams().height);
        Logger.d("items.btn4.getLayoutParams().height : " + "order 2" + btn4.getLayoutParams().height);

        // Four buttons give 260 and 250 dp, the largest frame; at density 3.0 that is 780 and 750
        // px.
        int pixel1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                260, this.getContext().getResources().getDisplayMetrics());
        int pixel2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                250, this.getContext().getResources().getDisplayMetrics());

        params.height = pixel1;
        params2.height = pixel2;
    }

    /**
     * Runs once, when the dialog is first shown, after a constructor has filled every view field
     * it reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // addFlags applies the dim flag directly, but dimAmount is written into the fetched
        // attributes object, which the window only applies once setAttributes is called.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);

        mTitleView.setText(mTitle);

        Logger.d("items.length : " + "order");

        // A null listener leaves that button without a click handler set here; buttons beyond the
        // count of the constructor used always have null listeners.
        if (btn1ClickListener != null) {
            btn1.setOnClickListener(btn1ClickListener);
        }
        if (btn2ClickListener != null) {
            btn2.setOnClickListener(btn2ClickListener);
        }
        if (btn3ClickListener != null) {
            btn3.setOnClickListener(btn3ClickListener);
        }
        if (btn4ClickListener != null) {
            btn4.setOnClickListener(btn4ClickListener);
        }
    }
}
