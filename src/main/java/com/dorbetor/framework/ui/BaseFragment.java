/*
 * Base fragment that turns visibility-hint changes into an onUserVisible callback and offers a
 * centered long toast.
 */
package com.dorbetor.framework.ui;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment
{
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it, so onUserVisible fires only when the
        // fragment becomes visible. It fires again each time the hint is set to true.
        if (getUserVisibleHint())
        {
            onUserVisible();
        }
    }

    protected abstract void onUserVisible();

    public final void showToast(String txt)
    {
        Toast toast = Toast.makeText(getActivity(), txt, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
