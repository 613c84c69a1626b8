package com.melvomex.ui.controls.internal.extensions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A combo whose items carry objects: an object shows as its toString text.
 */
public class GssCombo extends Combo {

	private final List<Object> objects = new ArrayList<Object>();

	public GssCombo(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * SWT rejects subclasses of Combo unless checkSubclass is overridden.
	 */
	@Override
	protected void checkSubclass() {
		// a GSS combo is a combo
	}

	/** Adds an item showing the object's text. */
	public void add(Object object) {
		// Text and object are added together, so item i of the combo matches entry i of objects.
		super.add(object.toString());
		objects.add(object);
	}

	@Override
	public void add(String text) {
		// Plain text goes through add(Object), so a string item also gets an object entry and the
		// indexes stay aligned.
		add((Object) text);
	}

	/** The object of the item at index, or null. */
	public Object getObject(int index) {
		return index >= 0 && index < objects.size() ? objects.get(index) : null;
	}

	@Override
	public void removeAll() {
		super.removeAll();
		objects.clear();
	}

	/** Sorts the items by their text, descending when descending is true; objects stay with their items. */
	public void sort(boolean descending) {
		// The selected object is kept rather than its index, since sorting moves it. indexOf
		// matches by equals, so among equal objects the first is selected.
		Object selected = getObject(getSelectionIndex());
		List<Object> sorted = new ArrayList<Object>(objects);
		Comparator<Object> byText = Comparator.comparing(Object::toString);
		sorted.sort(descending ? byText.reversed() : byText);
		removeAll();
		for (Object object : sorted)
			add(object);
		if (selected != null)
			select(sorted.indexOf(selected));
	}
}
