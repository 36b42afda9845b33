/*
 * A RelativeLayout whose gravity and layout params pass through jq.fxn before reaching the
 * superclass, whose padding is applied as start/end padding where supported, and whose touch
 * events are reported to DetectTouchUtils before normal dispatch.
 */
package com.bytedance.sdk.openadsdk.core.bh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class CompatRelativeLayout extends RelativeLayout {
  public CompatRelativeLayout(Context context) {
    super(context);
  }

  public CompatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setGravity(int gravity) {
    super.setGravity(jq.fxn(gravity));
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    super.setLayoutParams(jq.fxn(this, params));
  }

  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    // setPaddingRelative exists from API 17, so left and right act as start and end and swap under
    // right-to-left layout; older versions keep absolute padding.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      super.setPaddingRelative(left, top, right, bottom);
    } else {
      super.setPadding(left, top, right, bottom);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Reported before dispatch, so every event is logged whether or not a child consumes it.
    DetectTouchUtils.viewOnTouch("com.bytedance.sdk", this, event);
    return super.dispatchTouchEvent(event);
  }
}
