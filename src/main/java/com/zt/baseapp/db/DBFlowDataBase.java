/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.zt.baseapp.db;

public class DBFlowDataBase {
}
