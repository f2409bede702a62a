/*
 * Shows a swipeable gallery of images whose URLs come from a string extra on the launching intent.
 * init parses the records into parallel title and image arrays, adds one placeholder ImageView per
 * image to the flipper, and asks the async loader for each drawable. A drawable returned directly
 * is applied at once; otherwise the callback later finds the view by its URL tag. Touches reach
 * onTouchEvent, which feeds a gesture detector whose fling handler pages the flipper left or
 * right.
 */
package chen.dong.hai;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import chen.dong.async.AsyncImageLoader;

public class PicShowActivity extends Activity {

    private String[] title = null;
    private String[] image = null;
    private ViewFlipper viewFlipper = null;
    private GestureDetector gestureDetector = null;
    private AsyncImageLoader asyncImageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pic_show);

        init();
    }

    private void init() {
        // The "data" extra must hold records joined by "==", each as title=imageUrl; a missing
        // extra throws here, and a record without "=" makes fields[1] throw below.
        String[] records = this.getIntent().getStringExtra("data").split("==");
        // Both arrays share one index per record, so image[i] and title[i] always describe the
        // same entry.
        title = new String[records.length];
        image = new String[records.length];
        int i = 0;
        for (i = 0; i < records.length; i++) {
            String[] fields = records[i].split("=");
            title[i] = fields[0];
            // Only the last capital S, the size suffix, becomes L; any other S in the path stays.
            image[i] = fields[1].replaceFirst("S([^S]*)$", "L$1");    // 修改图片格式
        }

        asyncImageLoader = new AsyncImageLoader();
        viewFlipper = findViewById(R.id.flipper_pic_show);
        for (i = 0; i < records.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.wait2);
            // The URL tag is how the load callback finds this view again; two records with the
            // same URL share a tag, and findViewWithTag returns only the first match.
            imageView.setTag(image[i]);
            viewFlipper.addView(imageView);

            Drawable drawable = asyncImageLoader.loadDrawable(image[i], new AsyncImageLoader.ImgCallBack() {

                @Override
                public void imgLoaded(Drawable imgDrawable, String imgUrl) {
                    // The lookup happens when the load finishes, so the null checks skip a view
                    // the flipper no longer holds and a load that produced no drawable.
                    ImageView imageView = viewFlipper.findViewWithTag(imgUrl);
                    if (imageView != null && imgDrawable != null) {
                        imageView.setBackgroundDrawable(imgDrawable);
                    }
                }
            });
            // A non-null return means the image was available without waiting, so the placeholder
            // is replaced right away.
            if (drawable != null) {
                imageView.setBackgroundDrawable(drawable);
            }
        }

        // Only onFling acts; every other callback does nothing or returns false.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Example: a fling from x 500 to x 350 gives 150, above 100, so the next image
                // slides in from the right; a horizontal travel of 100 or less either way returns
                // false and leaves the page as it is.
                if (e1.getX() - e2.getX() > 100) {
                    viewFlipper.setInAnimation(
                            AnimationUtils.loadAnimation(PicShowActivity.this, R.anim.push_left_in));
                    viewFlipper.setOutAnimation(
                            AnimationUtils.loadAnimation(PicShowActivity.this, R.anim.push_left_out));
                    viewFlipper.showNext();
                } else if (e1.getX() - e2.getX() < -100) {
                    viewFlipper.setInAnimation(
                            AnimationUtils.loadAnimation(PicShowActivity.this, R.anim.push_right_in));
                    viewFlipper.setOutAnimation(
                            AnimationUtils.loadAnimation(PicShowActivity.this, R.anim.push_right_out));
                    viewFlipper.showPrevious();
                } else {
                    return false;
                }

                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach here, and the detector's result is
        // returned as whether the event was handled.
        return gestureDetector.onTouchEvent(event);
    }

}
