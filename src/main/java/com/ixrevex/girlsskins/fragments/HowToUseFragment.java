/*
 * Shows the fixed how_to_use layout and has no fields or logic of its own.
 */
package com.ixrevex.girlsskins.fragments;

import android.support.v4.app.Fragment;

import com.ixrevex.girlsskins.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.how_to_use)
public class HowToUseFragment extends Fragment {
}
