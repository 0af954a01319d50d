/*
 * Declares no fields or methods, so only the type itself is usable.
 */
package com.belraRex.newsagency.bean;

public class InteractiveMessage {
}
