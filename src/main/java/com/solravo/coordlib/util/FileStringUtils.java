package com.solravo.coordlib.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * 读取文本文件
 */
public class FileStringUtils {

    /**
     * The whole file as text in the given charset; null when it can't be read.
     */
    public static String readString(File file, String charsetName) {
        try {
            return new String(Files.readAllBytes(file.toPath()), Charset.forName(charsetName));
        } catch (IOException e) {
            return null;
        }
    }
}
