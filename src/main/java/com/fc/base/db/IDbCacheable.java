/*
 * Contract for records that MemDbCache keys by the long value of getUniqueId.
 */
package com.fc.base.db;

public interface IDbCacheable {
    /**
     * 数据的唯一ID，用于区分不同的数据，一般为主键值
     * @return
     */
    public long getUniqueId();
}
