package com.welrevio.client.api.utils;

/**
 * 数组工具类
 *
 * <p>
 * 该类封装了一些数组相关的操作，例如获取数组本项的前一个元素、数组本项的后一个元素或检查数组是否为空
 */
public class ArrayUtils {

  /**
   * Throws even when reached through reflection, so the class is used only through its static
   * methods.
   */
  private ArrayUtils() {
    throw new AssertionError();
  }

  /**
   * 如果该数组为空，将返回true；否则，将返回false
   * 
   * @param array
   *            给定的数组
   * @return 如果该数组为空，将返回true；否则，将返回false
   */
  public static <V> boolean isEmpty(V[] array) {
    return array == null || array.length == 0;
  }

  /**
   * 获取某项在给定数组中的前面一项
   * <p>
   * 首先，在数组中检查本项，如果给定的项在数组中存在，并且它不是数组的第一个元素，它将返回该项的前一个元素；否则，它将返回指定的defaultValue
   * 
   * @param array
   *            给定的数组
   * @param src
   *            给定的项
   * @param defaultValue
   *            默认返回值，当数组为空或给定的项不存在或给定的项是数组的第一个元素且未启用循环时将使用
   * @param tail
   *            循环设置，如果启用了循环模式且给定的项是第一项，将返回数组的最后一项
   * @return 返回所要获取数组本项的前一项
   */

  public static <V> V getLast(V[] array, V src, V defaultValue, boolean tail) {
    // A null array is treated like an empty one and yields defaultValue, not an exception.
    if (isEmpty(array)) {
      return defaultValue;
    }

    int srcIndex = -1;

    // Stops at the first match, so with duplicates the earliest index wins. In {5, 7, 5} with src
    // 5 the index is 0, which gives the last element 5 when tail is set and defaultValue
    // otherwise.
    for (int i = 0; i < array.length; i++) {
      if (ObjectUtils.isEquals(src, array[i])) {
        srcIndex = i;
        break;
      }
    }

    if (srcIndex == -1) {
      return defaultValue;
    }

    // In a one-element array with tail set, the element is its own neighbour and is returned.
    if (srcIndex == 0) {
      if (tail) {
        return array[array.length - 1];
      } else {
        return defaultValue;
      }
    } else {
      return array[srcIndex - 1];
    }
  }

  /**
   * 获取某项在给定数组中的后面一项
   * 
   * <p>
   * 首先，在数组中检查本项，如果给定的项在数组中存在，并且它不是数组的最后一个元素，它将返回该项的后一个元素；否则，它将返回指定的defaultValue
   * 
   * 
   * @param array
   *            给定的数组
   * @param src
   *            给定的项
   * @param defaultValue
   *            默认返回值，当数组为空或给定的项不存在或给定的项是数组的最后一个元素且未启用循环时将使用
   * @param tail
   *            循环设置，如果启用了循环模式且给定的项是最后一项，将返回数组的第一项
   * @return 返回所要获取数组本项的后一项
   */
  public static <V> V getNext(V[] array, V src, V defaultValue, boolean tail) {
    if (isEmpty(array)) {
      return defaultValue;
    }

    int srcIndex = -1;

    // First match wins here too: in {5, 7, 5} with src 5 the result is 7, never the wraparound.
    for (int i = 0; i < array.length; i++) {
      if (ObjectUtils.isEquals(src, array[i])) {
        srcIndex = i;
        break;
      }
    }

    if (srcIndex == -1) {
      return defaultValue;
    }

    if (srcIndex == array.length - 1) {
      if (tail) {
        return array[0];
      } else {
        return defaultValue;
      }
    } else {
      return array[srcIndex + 1];
    }
  }

  /**
   * 获取数组本项的前一个元素（省掉defaultValue参数）
   * 
   * <p>
   * 首先，在数组中检查本项，如果给定的项在数组中存在，并且它不是数组的第一个元素，它将返回该项的前一个元素；否则，它将返回null
   * 
   * @param array
   *            给定的数组
   * @param src
   *            给定的项
   * @param tail
   *            循环设置，如果启用了循环模式且给定的项是第一项，将返回数组的最后一项
   * @return 返回所要获取数组本项的前一项
   */
  public static <V> V getLast(V[] array, V src, boolean tail) {
    return getLast(array, src, null, tail);
  }

  /**
   * 获取long数组本项的前一个元素
   * 
   * <p>
   * 首先，在数组中检查本项，如果给定的项在数组中存在，并且它不是数组的第一个元素，它将返回该项的前一个元素；否则，它将返回指定的defaultValue
   * 
   * @param array
   *            给定的数组，长度为0时抛出IllegalArgumentException
   * @param src
   *            给定的项
   * @param defaultValue
   *            默认返回值，当给定的项不存在或给定的项是数组的第一个元素且未启用循环时将使用
   * @param tail
   *            循环设置，如果启用了循环模式且给定的项是第一项，将返回数组的最后一项
   * @return 返回所要获取数组本项的前一项
   */
  public static long getLast(long[] array, long src, long defaultValue, boolean tail) {
    // Unlike the object overloads, an empty array throws instead of returning defaultValue, and a
    // null array fails with NullPointerException on length.
    if (array.length == 0) {
      throw new IllegalArgumentException("The length of source array must be greater than 0.");
    }

    // The primitive array is converted by ObjectUtils.transformLongArray and searched by the
    // generic overload, so matching goes through ObjectUtils.isEquals.
    return getLast(ObjectUtils.transformLongArray(array), src, defaultValue, tail);
  }

  /**
   * 获取int数组本项的前一个元素
   * 
   * <p>
   * 首先，在数组中检查本项，如果给定的项在数组中存在，并且它不是数组的第一个元素，它将返回该项的前一个元素；否则，它将返回指定的defaultValue
   * 
   * @param array
   *            给定的数组，长度为0时抛出IllegalArgumentException
   * @param src
   *            给定的项
   * @param defaultValue
   *            默认返回值，当给定的项不存在或给定的项是数组的第一个元素且未启用循环时将使用
   * @param tail
   *            循环设置，如果启用了循环模式且给定的项是第一项，将返回数组的最后一项
   * @return 返回所要获取数组本项的前一项
   */
  public static int getLast(int[] array, int src, int defaultValue, boolean tail) {
    // Same rules as the long overload: an empty array throws and a null array fails on length.
    if (array.length == 0) {
      throw new IllegalArgumentException("The length of source array must be greater than 0.");
    }

    return getLast(ObjectUtils.transformIntArray(array), src, defaultValue, tail);
  }

  /**
   * 获取某项在给定数组中的后面一项(省掉defaultValue参数)
   * <p>
   * 首先，在数组中检查本项，如果给定的项在数组中存在，并且它不是数组的最后一个元素，它将返回该项的后一个元素；否则，它将返回null
   * 
   * 
   * @param array
   *            给定的数组
   * @param src
   *            给定的项
   * @param tail
   *            循环设置，如果启用了循环模式且给定的项是最后一项，将返回数组的第一项
   * @return 返回所要获取数组本项的后一项
   */
  public static <V> V getNext(V[] array, V src, boolean tail) {
    return getNext(array, src, null, tail);
  }

  /**
   * 获取long数组中某项的后面一项
   * 
   * <p>
   * 首先，在数组中检查本项，如果给定的项在数组中存在，并且它不是数组的最后一个元素，它将返回该项的后一个元素；否则，它将返回指定的defaultValue
   * 
   * @param array
   *            给定的数组，长度为0时抛出IllegalArgumentException
   * @param src
   *            给定的项
   * @param defaultValue
   *            默认返回值，当给定的项不存在或给定的项是数组的最后一个元素且未启用循环时将使用
   * @param tail
   *            循环设置，如果启用了循环模式且给定的项是最后一项，将返回数组的第一项
   * @return 返回所要获取数组本项的后一项
   */
  public static long getNext(long[] array, long src, long defaultValue, boolean tail) {
    // An empty array throws here too instead of yielding defaultValue.
    if (array.length == 0) {
      throw new IllegalArgumentException("The length of source array must be greater than 0.");
    }

    return getNext(ObjectUtils.transformLongArray(array), src, defaultValue, tail);
  }

  /**
   * 获取int数组中某项的后面一项
   * 
   * <p>
   * 首先，在数组中检查本项，如果给定的项在数组中存在，并且它不是数组的最后一个元素，它将返回该项的后一个元素；否则，它将返回指定的defaultValue
   * 
   * @param array
   *            给定的数组，长度为0时抛出IllegalArgumentException
   * @param src
   *            给定的项
   * @param defaultValue
   *            默认返回值，当给定的项不存在或给定的项是数组的最后一个元素且未启用循环时将使用
   * @param tail
   *            循环设置，如果启用了循环模式且给定的项是最后一项，将返回数组的第一项
   * @return 返回所要获取数组本项的后一项
   */
  public static int getNext(int[] array, int src, int defaultValue, boolean tail) {
    if (array.length == 0) {
      throw new IllegalArgumentException("The length of source array must be greater than 0.");
    }

    return getNext(ObjectUtils.transformIntArray(array), src, defaultValue, tail);
  }
}
