/*
 * Shows a QR image for the "url" string carried by the starting intent, under the title 保险二维码
 * (insurance QR code); TireInfoAdapter opens this screen with a tire's insurance QR code as that
 * url. The back button only finishes the activity.
 */
package com.example.jereh.tiresale.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.dorsara.zxing.activity.CreateQRImageTest;

public class TireSaleCreateQRActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_create; //二维码图片_生成
    private TextView top_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_sale_create_q_r);
        init();
    }

    public void init() {
        iv_create  = (ImageView)findViewById(R.id.iv_create);
        top_title = (TextView)findViewById(R.id.top_title);
        findViewById(R.id.returnBtn).setOnClickListener(this);
        top_title.setText("保险二维码");
        CreateQRImageTest iamge = new CreateQRImageTest();
        Bitmap bmp= BitmapFactory.decodeResource(getResources(),R.drawable.erweima); // 默认图片
        // The image shown is whatever createQRImage builds from the url extra and the bundled
        // drawable; a missing extra reaches it as null, since getStringExtra returns null for an
        // absent key.
        iv_create.setImageBitmap(iamge.createQRImage(getIntent().getStringExtra("url"),bmp));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case  R.id.returnBtn:
                finish();
                break;
            default:
                break;
        }
    }
}
