/*
 * Annotation with no members, kept in source only.
 */
package com.prirator.app.community.widget.roundedimageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {}
