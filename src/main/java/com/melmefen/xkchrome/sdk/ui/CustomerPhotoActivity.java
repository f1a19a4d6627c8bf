/*
 * Shows customer photos for one product by placing a CustomerFragment in root_view, built from the
 * product id and start position in the intent. A missing product id closes the screen before any
 * fragment work. start adds FLAG_ACTIVITY_NEW_TASK so it can be launched from a non-activity
 * Context.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.fragment.CustomerFragment;

public class CustomerPhotoActivity extends BaseActivity {

    public static final String CUSTOMER_PHOTO_POSITION = "customer_photo_position";

    public static void start(Context activity, int productId,int position){
        Intent intent =new Intent(activity,CustomerPhotoActivity.class);
        intent.putExtra("product_id",productId);
        intent.putExtra(CUSTOMER_PHOTO_POSITION,position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_customer_photos);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(ThemeRepository.getInstance().getIconBack());
        // -1 marks a missing extra, so a product id of -1 is also treated as absent.
        int id=getIntent().getIntExtra("product_id",-1);
        if(id==-1){
            finish();
            return;
        }
        // With no position extra the fragment starts at index 0.
        int position =getIntent().getIntExtra(CUSTOMER_PHOTO_POSITION,0);
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // replace clears whatever root_view holds, including a fragment restored after recreation,
        // so only the new instance stays.
        transaction.replace(R.id.root_view, CustomerFragment.newInstance(id,position));
        transaction.commit();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerPhotoActivity.this.finish();
            }
        });
    }
}
