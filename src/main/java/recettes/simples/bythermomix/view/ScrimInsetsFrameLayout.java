/*
 * A FrameLayout subclass with no behaviour of its own.
 */
package recettes.simples.bythermomix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The drawer's frame. The drawer layout draws the status bar colour behind it.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    /**
     * Only the constructor that XML inflation uses exists, so the view can be inflated from
     * layouts but not built from code with a context alone.
     */
    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
