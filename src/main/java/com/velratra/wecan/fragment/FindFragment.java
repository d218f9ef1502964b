/*
 * Fragment subclass with no members, relying entirely on base Fragment behaviour.
 */
package com.velratra.wecan.fragment;

import androidx.fragment.app.Fragment;

public class FindFragment extends Fragment {
}
