/*
 * Serializable with no fields, so an instance carries nothing beyond its type.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;

public class EndLoading implements Serializable {

}
