/*
 * Path segments; RECORD_PATH joins root and record directory into "wxr/record/".
 */
package com.fc.correctedu.util;

public class Constant {

    public static class FilePath {
        public final static String ROOT_PATH = "wxr/";
        public final static String RECORD_DIR = "record/";
        public final static String RECORD_PATH = ROOT_PATH + RECORD_DIR;
    }
}
