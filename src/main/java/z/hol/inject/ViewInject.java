package z.hol.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import z.hol.inject.annotation.BindId;

/**
 * Fills the {@link BindId} fields of an object with the views of those ids found under a root.
 * A view that the root lacks leaves its field as it was.
 */
public class ViewInject {

	/**
	 * Binds from the activity's content.
	 */
	public static void inject(Activity activity, Object target) {
		inject(activity.getWindow().getDecorView(), target);
	}

	/**
	 * Binds the fields of the target's class and of its superclasses.
	 */
	public static void inject(View root, Object target) {
		inject(root, target.getClass(), target);
	}

	/**
	 * Binds the fields declared by the given class and its superclasses, up to the framework's.
	 */
	public static void inject(View root, Class<?> type, Object target) {
		for (Class<?> c = type; c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				BindId bind = field.getAnnotation(BindId.class);
				if (bind == null) {
					continue;
				}
				View view = root.findViewById(bind.value());
				if (view == null) {
					continue;
				}
				if (!field.getType().isInstance(view)) {
					throw new IllegalStateException(c.getName() + "." + field.getName() + " is a "
							+ field.getType().getName() + " but the view is a " + view.getClass().getName());
				}
				field.setAccessible(true);
				try {
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private static boolean isFramework(Class<?> c) {
		String name = c.getName();
		return name.startsWith("java.") || name.startsWith("android.");
	}
}
