package h4;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

abstract class m_2 {
   // Clears the slot at the given index when the array has one.
   public static final Object[] c(int index, Object[] array) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "array");
      
      // Negative indices throw on the store; indices past the end change nothing.
      if (index < array.length) {
         array[index] = null;
      }
      return array;
   }

   // Wraps a single element in an immutable list.
   public static List b(Object element) {
      List list = Collections.singletonList(element);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "singletonList(...)");
      return list;
   }

   // Returns the array itself when it may be reused as a plain Object[], otherwise a copy typed as Object[].
   public static final Object[] a(Object[] array, boolean reuse) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
      // A String[] fails the exact class check and is copied into a true Object[] of equal length.
      if (!reuse || !kotlin.jvm.internal.Intrinsics.areEqual(array.getClass(), Object[].class)) {
         array = Arrays.copyOf(array, array.length, Object[].class);
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(array, "copyOf(...)");
      }
      return array;
      
   }
}
