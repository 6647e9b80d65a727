/*
 * Keeps up to 128 IDbCacheable records in a MemCache keyed by getUniqueId and backs them with a
 * SimpleDao table. On a cache miss, reads load the row from the database and copy it into memory.
 * Adds prefer a row already in the database, and removals clear both memory and table. The private
 * monitor writes an entry back with update when the cache reports it deleted.
 */
package com.fc.base.db;

import com.fc.base.cache.CInfoWraper;
import com.fc.base.cache.ICacheDataMonitor;
import com.fc.base.cache.MemCache;

public class MemDbCache<T extends IDbCacheable> extends MemCache<T> {
    private static final String TAG = MemDbCache.class.getSimpleName();
    private SimpleDao<T, Long> dao;
    /**
     *
     * @param cacheMark
     * @param monitor
     * @param simpleDao  实现了IDbCacheable的数据的simpleDao
     */
    public MemDbCache(String cacheMark, ICacheDataMonitor<T> monitor, SimpleDao<T, Long> simpleDao) {
        super(cacheMark, null);
        setMonitor(new MCacheDataMonitor<T>(simpleDao));
        dao = simpleDao;
    }

    @Override
    protected void doInitCacheData() {
        //不做处理
        super.doInitCacheData();
    }

    @Override
    protected int getMaxCount() {
        return 128;
    }

    @Override
    protected int getCoreCount() {
        return 128 / 2;
    }

    @Override
    protected long getLiveTime() {
        return -1;
    }

    public void refreshState(T t){
        dao.update(t);
    }

    public T addCachedItem(T t){
        long id = t.getUniqueId();
        // The database wins. If a row with id 5 is already stored, that row goes into the cache
        // and is returned, and the fields of t are dropped.
        T temp = dao.get(id);
        if(temp != null){
            //当前数据库中存在，以数据库中为准
            writeData(id, temp);
        }else{
            writeData(id, t);
            dao.saveOrUpdate(t);
            temp = t;
        }

        return temp;

    }

    public void removeCachedItem(T t){
        long id = t.getUniqueId();
        deleteData(id);
        dao.remove(t);
    }

    @Override
    protected T doDeleteData(CInfoWraper cInfoWraper) {
        return super.doDeleteData(cInfoWraper);
    }

    @Override
    protected T doReadData(long cid) {
        T item = super.doReadData(cid);
        if(item == null){
            // On a cache miss the row is loaded by its id and written to the cache, so the next
            // read for cid comes from memory. A missing row returns null and caches nothing.
            item = dao.get(cid);
            if(item != null){
                writeData(cid, item);
            }
        }
        return item;
    }


    private static class MCacheDataMonitor<T> implements ICacheDataMonitor<T> {
        private SimpleDao<T, Long> simpleDao;

        public MCacheDataMonitor(SimpleDao<T, Long> dao){
            simpleDao = dao;

        }
        @Override
        public void onDataDeleted(T t) {
            //缓存数据删除，数据库数据修改
            simpleDao.update(t);
        }
    }
}
