package cn.torritra.plotwikisite.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import cn.torritra.plotwikisite.AppTestBase;
import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.ui.activity.user.LoginActivity;

import stubserver.ApiServer;

/** Helpers for the account screens' tests: login as any seed user, header titles, server state. */
public abstract class MineTestSupport extends AppTestBase {

	/** Logs in through the login screen opened by the given intent and returns that screen. */
	public static LoginActivity login(Intent intent, String user, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.login_et_account, user);
		type(login, R.id.login_et_pwd, pwd);
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor(login::isFinishing);
		return login;
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The title a HeaderBar shows (its second child). */
	public static String title(Activity a, int id) {
		return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
	}

	/** A field of the server stand-in's current state (its Store), read as the server holds it. */
	public static Object server(String field) {
		try {
			Object api = get(ApiServer.class, get(ApiServer.class, null, "current"), "api");
			Object store = get(api.getClass(), api, "st");
			return get(store.getClass(), store, field);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Object get(Class<?> c, Object o, String name) throws ReflectiveOperationException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
