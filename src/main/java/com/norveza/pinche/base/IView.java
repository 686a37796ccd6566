package com.norveza.pinche.base;

/**
 * A screen that a presenter drives.
 */
public interface IView {
}
