/*
 * DBFlow model whose public fields TestData_Table maps to table columns.
 */
package com.zt.baseapp.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TestData extends BaseModel{

    public int id;

    public String name;
    public int age;
    public String address;
    public int phone;
}
