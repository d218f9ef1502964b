/*
 * Shows one page of a two-page guide. The int stored in the arguments under GUDIE_POSITION picks
 * the image, title and subtitle from three parallel arrays. Only the last page shows the confirm
 * button. Tapping it opens LoginActivity and finishes the hosting GuideActivity. onCreate must run
 * first, since it captures the activity and the preferences that later steps use, and the inflated
 * view is cached and reused across onCreateView calls.
 */
package com.velratra.wecan.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velratra.util.AuStrUtil;
import com.velratra.wecan.GuideActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.LoginActivity;
import com.velratra.wecan.util.CacheUtils;

public class GuideFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key read in initView; the caller must store an int from 0 to imgList.length-1, or
     * the array lookups throw.
     */
    public  static final String GUDIE_POSITION = "guide_position";
    int position;
    private GuideActivity activity;
    private View view;
    /**
     * imgList, titile and subTitile are indexed by the same position, and the length of imgList
     * alone decides which page counts as last.
     */
    private Integer[] imgList= new Integer[]{
            R.mipmap.bg_guide01,
            R.mipmap.bg_guide02,
    };
    private String[] titile = new String[]{
            "",
            ""
    };
    private String[] subTitile = new String[]{
            "",
            ""
    };
    private ImageView iv;
    private TextView tv;
    private TextView tv_sub;
    private TextView tv_confirm;
    public SharedPreferences sharedPreferences;

    public GuideFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // GuideActivity.
        activity=(GuideActivity)getActivity();
        sharedPreferences=activity.getSharedPreferences("sp_data", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflating once and detaching from the old parent lets the same view be returned again,
        // since a view with a parent cannot be added to the new container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_guide, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();


        if (parent != null) {
            parent.removeView(view);
        }

        initView(view);
        return view;
    }

    protected void initView(View view) {
        Bundle arguments = getArguments();
        iv=view.findViewById(R.id.iv_verification_immediately);
        tv=view.findViewById(R.id.tv);
        tv_sub=view.findViewById(R.id.tv_sub);
        tv_confirm=view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        // getInt yields 0 when the key is absent, so such a fragment shows the first page; a
        // fragment with no arguments at all throws NullPointerException here.
        position=arguments.getInt(GUDIE_POSITION);
        iv.setImageResource(imgList[position]);
        tv.setText(titile[position]);
        tv_sub.setText(subTitile[position]);
        // With two images, position 1 shows the confirm button and position 0 hides it.
        if (position==imgList.length-1){
            tv_confirm.setVisibility(View.VISIBLE);
        }else{
            tv_confirm.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_confirm:
                if (position==imgList.length-1){
                    if(!AuStrUtil.isEmpty((String) CacheUtils.get(activity,"token",""))){
                        startActivity(new Intent(activity, LoginActivity.class));
                    }else {
                        startActivity(new Intent(activity, LoginActivity.class));
                    }
                    // Finishing the guide keeps Back from returning to it after the login screen
                    // opens.
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
