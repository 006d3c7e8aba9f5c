/*
 * An empty base for share providers, which implement IAction's share.
 */
package com.zt.baseapp.thirdpart.share;

public abstract class AbstractComponent implements IAction {
}
