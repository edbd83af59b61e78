package guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.core.BasePopupView;

/**
 * A guide popup: a popup view shown at an anchor, over a shadow that covers the screen, closed
 * when its screen is destroyed.
 */
public class PopupGuide {

    public static class PopupGuideBuilder {
        private final Context context;
        private Lifecycle lifecycle;
        private View anchor;
        private boolean destroyOnDismiss;
        private boolean hasShadowBackground;
        private boolean dismissOnTouchOutside;
        private int shadowBackgroundColor;
        private BasePopupView popupView;

        public PopupGuideBuilder(Context context) {
            this.context = context;
        }

        /**
         * The popup closes when this lifecycle is destroyed.
         */
        public PopupGuideBuilder bindLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public PopupGuideBuilder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /**
         * Once closed, the popup lets go of its lifecycle.
         */
        public PopupGuideBuilder destroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public PopupGuideBuilder hasShadowBackground(boolean hasShadowBackground) {
            this.hasShadowBackground = hasShadowBackground;
            return this;
        }

        /**
         * A touch on the shadow closes the popup.
         */
        public PopupGuideBuilder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public PopupGuideBuilder shadowBackgroundColor(int color) {
            this.shadowBackgroundColor = color;
            return this;
        }

        public PopupGuideBuilder customView(BasePopupView popupView) {
            this.popupView = popupView;
            return this;
        }

        public BasePopupView show() {
            final BasePopupView popup = popupView;
            final ViewGroup root = (ViewGroup) anchor.getRootView();
            final View shadow = new View(context);
            if (hasShadowBackground) {
                shadow.setBackgroundColor(shadowBackgroundColor);
                shadow.setOnClickListener(v -> {
                    if (dismissOnTouchOutside) {
                        popup.dismiss();
                    }
                });
                root.addView(shadow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            final DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    popup.dismiss();
                }
            };
            if (lifecycle != null) {
                lifecycle.addObserver(observer);
            }
            // The popup's window takes it off the screen when it closes, however it is closed.
            popup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                    root.removeView(shadow);
                    if (destroyOnDismiss) {
                        popup.removeOnAttachStateChangeListener(this);
                        if (lifecycle != null) {
                            lifecycle.removeObserver(observer);
                        }
                    }
                }
            });
            popup.show(anchor);
            return popup;
        }
    }
}
