package com.util.http;

/**
 * Per-request holder handed to RequestEnum.saveData beside the answer.
 */
public class DataHolder {
}
