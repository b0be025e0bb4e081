/*
 * Abstract support-library Fragment whose subclasses must implement onResumeFragment, which
 * returns a boolean.
 */
package com.dortabex.utilities;

import android.support.v4.app.Fragment;

public abstract class MHAFragment extends Fragment

{

	public abstract boolean onResumeFragment();

}
