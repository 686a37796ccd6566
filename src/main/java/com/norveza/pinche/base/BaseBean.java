package com.norveza.pinche.base;

import java.io.Serializable;

/**
 * Base of the beans that GsonBeanFactory parses.
 */
public class BaseBean implements Serializable {
}
