/*
 * A TextView whose two constructors used for XML inflation pass the layout attributes to
 * Utils.setTypeface; the one-argument constructor, used from code, has no attributes and skips
 * that call.
 */
package com.az.vampirephotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnyTextView extends TextView{
	public AnyTextView(Context context) {
		super(context);
	}

	public AnyTextView(Context context, AttributeSet base) {
		super(context, base);
		Utils.setTypeface(base, this);
	}

	public AnyTextView(Context context, AttributeSet attrs, int def_style) {
		super(context, attrs, def_style);
		Utils.setTypeface(attrs, this);
	}

}
