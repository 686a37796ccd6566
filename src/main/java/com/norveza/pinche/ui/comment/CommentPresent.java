/*
 * Presenter type for the comment screen; it adds nothing to BasePresent.
 */
package com.norveza.pinche.ui.comment;

import com.norveza.pinche.base.BasePresent;

public interface CommentPresent extends BasePresent {
}
