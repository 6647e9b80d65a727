package com.fc.xflib.entity;

/**
 * 注册用户；FaceRegActivity keeps one per screen but reads nothing from it.
 */
public class User {
}
