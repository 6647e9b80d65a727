/*
 * Static registry of SQL statements, kept in the order they are added, that BaseDatabaseHelper
 * runs when it first creates the database.
 */
package com.fc.base.db;

import java.util.ArrayList;
import java.util.List;

public class DbConfig {
    //保存所有数据库初始化语句
    private static List<String> initDbSqls = new ArrayList<String>();

    public final static void addInitSql(String sql){
        initDbSqls.add(sql);
    }

    public static List<String> getInitDbSqls(){
        return initDbSqls;
    }

}
