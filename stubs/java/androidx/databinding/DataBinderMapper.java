/** Stand-in for the androidx.databinding runtime (not served): creates the binding for a layout's root view. */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(Object component, View view, int layoutId);
}
