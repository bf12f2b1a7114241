/*
 * Shows a read-only rating summary built once from string extras on the starting Intent. onCreate
 * inflates the layout and then calls initView. initView reads the extras, loads the round image
 * with Picasso, and fills the name, level badge, order count and suggestion text. It also sets two
 * rows of five images, one from stewardvalue and one from golden. Nothing is re-read after
 * onCreate, so showing different values means launching the activity again with new extras.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luneng.base.RoundImageView;
import com.squareup.picasso.Picasso;

public class YiPingFen extends Activity {
    TextView tDan;
    TextView tName;
    LinearLayout td_s_integral;
    TextView tt1_;
    /**
     * img1_ to img5 form the five-slot row driven by stewardvalue, left to right.
     */
    ImageView img1_;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    /**
     * jb1 to jb5 form the second five-slot row, driven by golden.
     */
    ImageView jb1;
    ImageView jb2;
    ImageView jb3;
    ImageView jb4;
    ImageView jb5;
    ImageView img_;
    RoundImageView twoBorderImage;
    private TextView suggestion;
    /**
     * These hold the Intent extras copied in initView; getStringExtra returns null for any extra
     * the sender did not put.
     */
    String id;
    String stewardname;
    String level;
    String stewardvalue;
    String sugg;
    String golden;
    String createtime;
    String servicecount;
    String imgurl;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView runs, because every findViewById there needs
        // it.
        setContentView(R.layout.pingfen3);
        initView();

    }

    /**
     * Runs once per activity instance. The Intent extras are read before any view is filled. The
     * level, stewardvalue and golden branches each set both text or images in one pass, so each
     * slot ends up with exactly one drawable.
     */
    private void initView() {

        twoBorderImage = (RoundImageView) findViewById(R.id.roundImage_two_border);
        id = getIntent().getStringExtra("id");
        stewardname = getIntent().getStringExtra("stewardname");
        level = getIntent().getStringExtra("level");
        stewardvalue = getIntent().getStringExtra("stewardvalue");
        sugg = getIntent().getStringExtra("suggestion");
        golden = getIntent().getStringExtra("golden");
        createtime = getIntent().getStringExtra("createtime");
        servicecount = getIntent().getStringExtra("servicecount");
        imgurl = getIntent().getStringExtra("imgurl");
        // The null test comes first so equals is never called on null. An empty string or the
        // literal text "null" is treated the same as a missing URL.
        if (imgurl == null||imgurl.equals("")||imgurl.equals("null")) {
            // The bundled drawable is the fallback picture when no usable URL was passed.
            Picasso.with(this).load(R.drawable.guanjialiebiao_pic_01).into(twoBorderImage);
        }else {
            // Picasso fetches the URL in the background and sets the image on twoBorderImage when
            // it arrives, so the view can show its layout default until then.
            Picasso.with(this).load(imgurl).into(twoBorderImage);
        }



        img1_ = (ImageView) findViewById(R.id.img1_);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img5 = (ImageView) findViewById(R.id.img5);

        jb1 = (ImageView) findViewById(R.id.jb1);
        jb2 = (ImageView) findViewById(R.id.jb2);
        jb3 = (ImageView) findViewById(R.id.jb3);
        jb4 = (ImageView) findViewById(R.id.jb4);
        jb5 = (ImageView) findViewById(R.id.jb5);

        td_s_integral = (LinearLayout) findViewById(R.id.td_s_integral);

        // These three views are looked up inside td_s_integral rather than the whole window, so
        // the ids resolve within that container.
        tName = (TextView) td_s_integral.findViewById(R.id.integral_jf);
        tName.setText(stewardname);

        img_ = (ImageView) td_s_integral.findViewById(R.id.img1_p);
        tt1_ = (TextView) td_s_integral.findViewById(R.id.tt1);


        // Only "1" and "2" get their own label and badge. Any other value, for example "3" or "",
        // falls into the last branch and gets the third label and pic_tongpai.
        if (level.equals("1")) {
            tt1_.setText("金牌管家");
            img_.setBackgroundResource(R.drawable.pic_jinpai);
        } else if (level.equals("2")) {
            tt1_.setText("银牌管家");
            img_.setBackgroundResource(R.drawable.pic_yinpai);
        } else {
            tt1_.setText("铜牌管家");
            img_.setBackgroundResource(R.drawable.pic_tongpai);
        }

        tDan = (TextView) td_s_integral.findViewById(R.id.integral_state);
        // The count is shown with the unit character appended, so "12" becomes "12单".
        tDan.setText(servicecount + "单");

        suggestion = (TextView) findViewById(R.id.t_gy);
        suggestion.setText(sugg);

        // The value picks how many leading slots get pingfen_pic_01, with the rest getting
        // pingfen_pic_02. For example, "3" gives img1_ to img3 pic_01 and img4, img5 pic_02. A
        // value outside "0" to "5" matches no branch, and the five views keep whatever the layout
        // gave them.
        if (stewardvalue.equals("0")) {

            img1_.setBackgroundResource(R.drawable.pingfen_pic_02);
            img2.setBackgroundResource(R.drawable.pingfen_pic_02);
            img3.setBackgroundResource(R.drawable.pingfen_pic_02);
            img4.setBackgroundResource(R.drawable.pingfen_pic_02);
            img5.setBackgroundResource(R.drawable.pingfen_pic_02);
        } else if (stewardvalue.equals("1")) {
            img1_.setBackgroundResource(R.drawable.pingfen_pic_01);
            img2.setBackgroundResource(R.drawable.pingfen_pic_02);
            img3.setBackgroundResource(R.drawable.pingfen_pic_02);
            img4.setBackgroundResource(R.drawable.pingfen_pic_02);
            img5.setBackgroundResource(R.drawable.pingfen_pic_02);
        } else if (stewardvalue.equals("2")) {
            img1_.setBackgroundResource(R.drawable.pingfen_pic_01);
            img2.setBackgroundResource(R.drawable.pingfen_pic_01);
            img3.setBackgroundResource(R.drawable.pingfen_pic_02);
            img4.setBackgroundResource(R.drawable.pingfen_pic_02);
            img5.setBackgroundResource(R.drawable.pingfen_pic_02);
        } else if (stewardvalue.equals("3")) {
            img1_.setBackgroundResource(R.drawable.pingfen_pic_01);
            img2.setBackgroundResource(R.drawable.pingfen_pic_01);
            img3.setBackgroundResource(R.drawable.pingfen_pic_01);
            img4.setBackgroundResource(R.drawable.pingfen_pic_02);
            img5.setBackgroundResource(R.drawable.pingfen_pic_02);
        } else if (stewardvalue.equals("4")) {
            img1_.setBackgroundResource(R.drawable.pingfen_pic_01);
            img2.setBackgroundResource(R.drawable.pingfen_pic_01);
            img3.setBackgroundResource(R.drawable.pingfen_pic_01);
            img4.setBackgroundResource(R.drawable.pingfen_pic_01);
            img5.setBackgroundResource(R.drawable.pingfen_pic_02);
        } else if (stewardvalue.equals("5")) {
            img1_.setBackgroundResource(R.drawable.pingfen_pic_01);
            img2.setBackgroundResource(R.drawable.pingfen_pic_01);
            img3.setBackgroundResource(R.drawable.pingfen_pic_01);
            img4.setBackgroundResource(R.drawable.pingfen_pic_01);
            img5.setBackgroundResource(R.drawable.pingfen_pic_01);
        }

        // This works the same way as the stewardvalue row, but with pingfen_pic_06 for filled
        // slots and pingfen_pic_05 for empty ones. For example, "2" gives jb1, jb2 pic_06 and jb3
        // to jb5 pic_05. Values other than "0" to "5" leave the row untouched.
        if (golden.equals("0")) {
            jb1.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb2.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb3.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb4.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb5.setBackgroundResource(R.drawable.pingfen_pic_05);
        } else if (golden.equals("1")) {
            jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb2.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb3.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb4.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb5.setBackgroundResource(R.drawable.pingfen_pic_05);
        } else if (golden.equals("2")) {
            jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb2.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb3.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb4.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb5.setBackgroundResource(R.drawable.pingfen_pic_05);
        } else if (golden.equals("3")) {
            jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb2.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb3.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb4.setBackgroundResource(R.drawable.pingfen_pic_05);
            jb5.setBackgroundResource(R.drawable.pingfen_pic_05);
        } else if (golden.equals("4")) {
            jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb2.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb3.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb4.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb5.setBackgroundResource(R.drawable.pingfen_pic_05);
        } else if (golden.equals("5")) {
            jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb2.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb3.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb4.setBackgroundResource(R.drawable.pingfen_pic_06);
            jb5.setBackgroundResource(R.drawable.pingfen_pic_06);
        }


    }

    /**
     * Closes the screen by finishing the activity; the View argument is not read.
     */
    public void back(View v) {
        finish();
    }

}
