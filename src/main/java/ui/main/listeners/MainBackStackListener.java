/*
 * Forwards every change of the fragment back stack to MainActivity.onFragmentBackStackChanged,
 * with no logic of its own.
 */
package ui.main.listeners;

import androidx.fragment.app.FragmentManager;

import au.com.dortelio.ui.main.MainActivity;

public final class MainBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final MainActivity activity;

    public MainBackStackListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onBackStackChanged() {
        activity.onFragmentBackStackChanged();
    }
}
