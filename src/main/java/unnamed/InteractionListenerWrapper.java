/*
 * Forwards each AdInteractionCallback method unchanged to the delegate given in the constructor
 * and returns its result. This lets the wrapper stand wherever the interface is expected while the
 * app's own view does the work. It adds no state, checks or threading, so every getter returns
 * exactly what the delegate returns, null included.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The native ad view an ad source puts between its ad and the app's view: every call goes on to the app's
 * view.
 */
public class InteractionListenerWrapper implements AdInteractionCallback {

    /**
     * Each method dereferences this with no check, so a null delegate fails on the first call
     * rather than at construction.
     */
    private final AdInteractionCallback delegate;

    public InteractionListenerWrapper(AdInteractionCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public void setNativeDate(AdMaterial<?> material) {
        delegate.setNativeDate(material);
    }

    /**
     * The type T is inferred at the call site and passed straight through. Asking for the wrong
     * ViewGroup subtype fails with ClassCastException where the value is assigned.
     */
    @Override
    public <T extends ViewGroup> T getBannerContainer2() {
        return delegate.getBannerContainer2();
    }

    @Override
    public ImageView getImageView() {
        return delegate.getImageView();
    }

    @Override
    public void setLoaded(boolean loaded) {
        delegate.setLoaded(loaded);
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        delegate.setTouchEnabled(enabled);
    }

    @Override
    public void setClickable(boolean clickable) {
        delegate.setClickable(clickable);
    }

    @Override
    public int getLayoutId() {
        return delegate.getLayoutId();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return delegate.getBannerContainer();
    }

    @Override
    public TextView getTitleView() {
        return delegate.getTitleView();
    }

    @Override
    public TextView getDescView() {
        return delegate.getDescView();
    }

    @Override
    public TextView getButtonView() {
        return delegate.getButtonView();
    }

    @Override
    public ImageView getIconView() {
        return delegate.getIconView();
    }

    @Override
    public ImageView getAdLogoView() {
        return delegate.getAdLogoView();
    }

    @Override
    public View getExtraClickView() {
        return delegate.getExtraClickView();
    }
}
