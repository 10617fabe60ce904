package com.rendara.smartpod;

import android.content.ContentProvider;

public abstract class BaseContentProvider extends ContentProvider
{
}
