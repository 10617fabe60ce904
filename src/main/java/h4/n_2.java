package h4;

import java.util.Collection;
import java.util.List;

abstract class n_2 extends m_2 {
   // Views the array as a collection.
   public static final Collection d(Object[] array) {
      r4.k_2.e(array, "<this>");
      return new d_2(array, false);
   }

   // Index of the last element, -1 for an empty list.
   public static int f(List list) {
      r4.k_2.e(list, "<this>");
      // A list of three elements gives 2.
      return list.size() - 1;
   }


   public static void h() {
      throw new ArithmeticException("Index overflow has happened.");
   }

   // Shared empty list.
   public static List e() {
   	return x_2.a;
   }

    public static List g(Object... args) {
      r4.k_2.e(args, "elements");
      // Only a non-empty argument array is passed on; no arguments yields l_2.e().
      if (args.length > 0) {
         return i_2.c(args);
      } else {
         return l_2.e();
      }
   	
    }
}
