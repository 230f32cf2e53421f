/*
 * Container whose inflated layout holds a CommonVideoView and a CommentImageView, showing one at a
 * time: showVideo and showPic each make one child visible, hide the other and hand the visible one
 * its source. The measure and layout overrides size both children to the container.
 */
package com.jalnelix.android.wdb.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jalnelix.android.wdb.business.common.video.CommonVideoView;
import com.jalnelix.android.wdb.goods.R;

public class VideoImgView extends RelativeLayout {
    private CommonVideoView videoView;
    private CommentImageView picImg;

    public VideoImgView(Context context) {
        super(context);
        initViews();
    }

    public VideoImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_goods_videoimg_layout,this);
        videoView  = (CommonVideoView) findViewById(R.id.video);
        picImg = (CommentImageView) findViewById(R.id.pic);
    }

    public void showVideo(String videoId,String videoUrl){
        videoView.setVisibility(VISIBLE);
        picImg.setVisibility(GONE);
        videoView.setVideoId(videoId,videoUrl);
    }

    public void showPic(String url){
        videoView.setVisibility(GONE);
        picImg.setVisibility(VISIBLE);
        picImg.load(url);
    }

    public CommonVideoView getVideoView(){
        return videoView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The video child is measured again with the container's own specs, so it gets the same
        // size limits as the container.
        videoView.measure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The picture is stretched to the container's full size in local coordinates; a container
        // laid out from left 10 to right 370 gives it a width of 360.
        picImg.layout(0,0,right-left,bottom-top);
    }
}
