/*
 * Lays out a list of Tag names as fixed-width, single-line, colored labels spaced along this
 * LinearLayout. Sizes and color come from resources in init. setTags replaces all children with
 * one TextView per tag, puts margins only between neighbors, then requests layout. When the width
 * is exact, onMeasure works out how many tags of tagWidth plus margins fit and narrows the
 * measured width to that many, so setTags must run before such a measure.
 */
package com.garvalix.labs.androidquran.Widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.dao.Tag;
import com.garvalix.labs.androidquran.util.AppPrefs;

import java.util.List;

public class TagsViewGroup extends LinearLayout {
    /**
     * Starts at 6 and is recomputed in onMeasure from an exact width; setTags uses its own fixed 6
     * when placing margins.
     */
    private int maxTagsPerRow;
    private List<Tag> tags;
    private int tagWidth;
    private int tagMargin;
    private int tagBackgroundColor;
    private int tagTextSize;
    private Context context;
    /**
     * Read once from AppPrefs at construction; only the margin fallback below API 17 uses it.
     */
    private boolean isRtl;

    public TagsViewGroup(Context context) {
        this(context, null);
    }

    public TagsViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsViewGroup(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TagsViewGroup(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        tagWidth = resources.getDimensionPixelSize(R.dimen.tag_width);
        tagMargin = resources.getDimensionPixelSize(R.dimen.tag_margin);
        // Already in pixels, so setTags applies it with COMPLEX_UNIT_PX.
        tagTextSize = resources.getDimensionPixelSize(R.dimen.tag_text_size);
        tagBackgroundColor = ContextCompat.getColor(context, R.color.accent_color_dark);

        maxTagsPerRow = 6;

        isRtl = AppPrefs.getInstance(context).isRtl();
    }

    /**
     * Set margin-start in pixels in a backwards compatible way.
     *
     * @param params
     *         LayoutParams to set margin-start on.
     * @param dps
     *         Desired start margin in pixels.
     */
    private void setStartMargin(LinearLayout.LayoutParams params, int dps) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginStart(dps);
        } else if (isRtl) {
            params.rightMargin = dps;
        } else {
            params.leftMargin = dps;
        }
    }

    /**
     * Set margin-end in pixels in a backwards compatible way.
     *
     * @param params
     *         LayoutParams to set margin-end on.
     * @param dps
     *         Desired end margin in pixels.
     */
    private void setEndMargin(LinearLayout.LayoutParams params, int dps) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(dps);
        } else if (isRtl) {
            params.leftMargin = dps;
        } else {
            params.rightMargin = dps;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only an exact width changes the result; in other modes the LinearLayout measurement
        // stands.
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // Example: width 1000, tagWidth 150, tagMargin 10 gives 1000 / 170 = 5 per row; with 3
            // tags that drops to 3 and the width becomes 3 * 150 + 2 * 2 * 10 = 490. An empty list
            // keeps 5, giving 830.
            maxTagsPerRow = specWidth / (tagWidth + 2 * tagMargin);
            maxTagsPerRow = Math.min(maxTagsPerRow, tags.isEmpty() ?
                    maxTagsPerRow : tags.size());
            int measuredWidth =
                    maxTagsPerRow * tagWidth +
                            (maxTagsPerRow - 1) * 2 * tagMargin;
            setMeasuredDimension(measuredWidth, measureHeight);
        }
    }

    private void applyTagMargins(LinearLayout.LayoutParams params, int index,
                                 int maxIndex) {
        // Each neighbor adds tagMargin on its facing side, so every gap is 2 * tagMargin and the
        // outer edges get none, matching the (n - 1) * 2 * tagMargin term in onMeasure.
        if (index == 0) {
            // first element, no start margin, but insert end margin
            // if we have more than one tag
            setStartMargin(params, 0);
            setEndMargin(params, maxIndex != 0 ? tagMargin : 0);
        } else if (index == maxIndex) {
            // last element, just insert a start margin.
            setStartMargin(params, tagMargin);
            setEndMargin(params, 0);
        } else {
            // otherwise, insert both start and end margins.
            setStartMargin(params, tagMargin);
            setEndMargin(params, tagMargin);
        }
    }

    public void setTags(List<Tag> tags) {
        this.removeAllViews( );
        this.tags = tags;

        final int tagsCount = tags.size();
        for (int i = 0; i < tagsCount; ++i) {
            Tag tag = tags.get(i);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(tagWidth,
                            LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            // With 8 tags lastEntry is 5: index 5 gets only a start margin and indexes 6 and 7 get
            // both; with one tag it is 0, so that tag gets no margins.
            int lastEntry = Math.min(tagsCount, 6) - 1;
            applyTagMargins(params, i, lastEntry);

            TextView tv = new TextView(context);
            tv.setText(tag.getName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
            tv.setBackgroundColor(tagBackgroundColor);
            tv.setGravity(Gravity.CENTER);
            tv.setLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END); 
            this.addView(tv, params);
        }

        // Runs onMeasure again so the fit count and width reflect the new list.
        this.requestLayout();
    }
}
