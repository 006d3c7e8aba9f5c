/*
 * Gives a BaseInfo subclass DBFlow's Model operations by forwarding each one to the ModelAdapter
 * that FlowManager holds for the runtime class. Overloads taking a DatabaseWrapper run the same
 * operation on that given database connection.
 */
package com.zt.baseapp.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.AsyncModel;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.zt.baseapp.model.BaseInfo;

public class DBBaseModel extends BaseInfo implements Model {
    /**
     * Cached per instance and transient, so Java serialization skips it; getModelAdapter fills it
     * lazily.
     */
    private transient ModelAdapter modelAdapter;

    @Override
    public void load() {
        this.getModelAdapter().load(this);
    }

    public void load(DatabaseWrapper wrapper) {
        this.getModelAdapter().load(this, wrapper);
    }

    @Override
    public boolean save() {
        return this.getModelAdapter().save(this);
    }

    public boolean save(DatabaseWrapper wrapper) {
        return this.getModelAdapter().save(this, wrapper);
    }

    @Override
    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    public boolean delete(DatabaseWrapper wrapper) {
        return getModelAdapter().delete(this, wrapper);
    }

    @Override
    public boolean update() {
        return this.getModelAdapter().update(this);
    }

    public void update(DatabaseWrapper wrapper) {
        this.getModelAdapter().update(this, wrapper);
    }

    @Override
    public long insert() {
        return this.getModelAdapter().insert(this);
    }

    public void insert(DatabaseWrapper wrapper) {
        this.getModelAdapter().insert(this, wrapper);
    }

    @Override
    public boolean exists() {
        return this.getModelAdapter().exists(this);
    }

    public boolean exists(DatabaseWrapper wrapper) {
        return this.getModelAdapter().exists(this, wrapper);
    }

    /**
     * Wraps this model in DBFlow's AsyncModel so the same operations can run off the calling
     * thread.
     */
    public AsyncModel<DBBaseModel> async() {
        return new AsyncModel<>(this);
    }

    public ModelAdapter getModelAdapter() {
        if (this.modelAdapter == null) {
            // Looked up by getClass(), so a subclass gets the adapter for its own table, not one
            // for DBBaseModel.
            this.modelAdapter = FlowManager.getModelAdapter(this.getClass());
        }

        return this.modelAdapter;
    }
}
