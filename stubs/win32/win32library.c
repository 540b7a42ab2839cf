/*
 * Stand-in for the native Windows helper library that com.valtarex.lib.win32.Win32Library
 * loads, for Linux and X11. It is not the Windows library: the desktop work area is the
 * default screen of the X display, the default browser is $BROWSER, and a few special
 * folders (CSIDL ids) lie under $HOME.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <X11/Xlib.h>

/* "left,top,right,bottom" of the default screen; null when no display opens */
JNIEXPORT jstring JNICALL Java_com_valtarex_lib_win32_Win32Library_GetDesktopWorkArea(JNIEnv *env, jobject self)
{
	char area[64];
	Display *display = XOpenDisplay(NULL);
	if (display == NULL)
		return NULL;
	snprintf(area, sizeof area, "0,0,%d,%d",
		DisplayWidth(display, DefaultScreen(display)), DisplayHeight(display, DefaultScreen(display)));
	XCloseDisplay(display);
	return (*env)->NewStringUTF(env, area);
}

/* $BROWSER; null when it is unset */
JNIEXPORT jstring JNICALL Java_com_valtarex_lib_win32_Win32Library_GetDefaultBrowser(JNIEnv *env, jobject self)
{
	const char *browser = getenv("BROWSER");
	return browser == NULL ? NULL : (*env)->NewStringUTF(env, browser);
}

/* the folder of a CSIDL id under $HOME; null for any other id */
JNIEXPORT jstring JNICALL Java_com_valtarex_lib_win32_Win32Library_GetSpecialFolderPath(JNIEnv *env, jobject self, jint id)
{
	char path[4096];
	const char *folder;
	const char *home = getenv("HOME");
	switch (id)
	{
	case 0x0000: folder = "/Desktop"; break;    /* CSIDL_DESKTOP */
	case 0x0005: folder = "/Documents"; break;  /* CSIDL_PERSONAL */
	case 0x001a: folder = "/.config"; break;    /* CSIDL_APPDATA */
	case 0x0028: folder = ""; break;            /* CSIDL_PROFILE */
	default: return NULL;
	}
	if (home == NULL)
		return NULL;
	snprintf(path, sizeof path, "%s%s", home, folder);
	return (*env)->NewStringUTF(env, path);
}
