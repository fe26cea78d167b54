package com.ixrevo.activity;

public abstract class BaseSelfEditActivity extends BaseSelfEditShareActivity {
}
