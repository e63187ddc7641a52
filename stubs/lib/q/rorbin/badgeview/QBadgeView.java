// Stand-in for QBadgeView (q.rorbin:badgeview, served by no registry here): a badge drawn over a target view.
// bindTarget puts the target and the badge in one frame where the target stood; an empty text draws a dot, other
// text is drawn in a red round box, null hides the badge.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {

    private String badgeText;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    /** The frame that holds a bound target and its badge. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }

    /** A target bound before keeps its frame; its old badge gives way to this one. */
    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            throw new IllegalStateException("The target must have a parent");
        }
        if (parent instanceof BadgeContainer) {
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof QBadgeView) {
                    parent.removeViewAt(i);
                }
            }
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            BadgeContainer container = new BadgeContainer(getContext());
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
            parent = container;
        }
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public QBadgeView setBadgeText(String text) {
        badgeText = text;
        invalidate();
        return this;
    }

    /** Gravity.START/END/CENTER_HORIZONTAL with TOP/BOTTOM/CENTER_VERTICAL. */
    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    /** The badge's distance from the edges its gravity names, in dp or in pixels. */
    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? dp(x) : x;
        offsetY = isDpValue ? dp(y) : y;
        invalidate();
        return this;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        float height = badgeText.isEmpty() ? dp(8) : textPaint.getTextSize() + dp(4);
        float width = badgeText.isEmpty() ? height : Math.max(height, textPaint.measureText(badgeText) + dp(8));
        int gravity = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection());
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT: left = offsetX; break;
            case Gravity.RIGHT: left = getWidth() - offsetX - width; break;
            default: left = (getWidth() - width) / 2f; break;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP: top = offsetY; break;
            case Gravity.BOTTOM: top = getHeight() - offsetY - height; break;
            default: top = (getHeight() - height) / 2f; break;
        }
        RectF box = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(box, height / 2f, height / 2f, badgePaint);
        if (!badgeText.isEmpty()) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText(badgeText, box.centerX(), box.centerY() - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
    }
}
