/*
 * Generic pair of a list value and the view type an adapter uses to choose the row layout.
 */
package de.garsalio.warreport;

public class AdapterItem<T> {

	private final T value;
	private final int viewType;

	public AdapterItem(T value, int viewType) {
		this.value = value;
		this.viewType = viewType;
	}

	public T getValue() {
		return value;
	}

	public int getViewType() {
		return viewType;
	}
}
