package unnamed;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Bundleable;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility methods for {@link Bundleable} objects.
 */
public final class BundleUtils {

  private BundleUtils() {}

  /** Sets the {@link ClassLoader} of {@code bundle} to the classloader of this class. */
  public static void setBundleClassLoader(@Nullable Bundle bundle) {
    if (bundle != null) {
      bundle.setClassLoader(Util.castNonNull(BundleUtils.class.getClassLoader()));
    }
  }

  /**
   * Returns the Bundle converted object if {@code bundle} is not null. Otherwise returns
   * {@code defaultValue}.
   */
  public static <T extends Bundleable> T fromBundleOrDefault(
      Bundleable.Creator<T> creator, @Nullable Bundle bundle, T defaultValue) {
    return bundle != null ? creator.fromBundle(bundle) : defaultValue;
  }

  /**
   * Returns the Bundle converted list if {@code bundles} is not null. Otherwise returns
   * {@code defaultValue}.
   */
  public static <T extends Bundleable> List<T> fromBundleListOrDefault(
      Bundleable.Creator<T> creator, @Nullable List<Bundle> bundles, List<T> defaultValue) {
    return bundles != null ? BundleUtils.fromBundleList(creator, bundles) : defaultValue;
  }

  /**
   * Converts a list of {@link Bundle Bundles} to an {@link ImmutableList} of {@link Bundleable}
   * objects.
   */
  public static <T extends Bundleable> ImmutableList<T> fromBundleList(
      Bundleable.Creator<T> creator, List<Bundle> bundles) {
    ImmutableList.Builder<T> list = ImmutableList.builder();
    for (int i = 0; i < bundles.size(); i++) {
      list.add(creator.fromBundle(Assertions.checkNotNull(bundles.get(i))));
    }
    return list.build();
  }

  /**
   * Returns the Bundle converted SparseArray if {@code bundles} is not null. Otherwise returns
   * {@code defaultValue}.
   */
  public static <T extends Bundleable> SparseArray<T> fromBundleSparseArrayOrDefault(
      Bundleable.Creator<T> creator,
      @Nullable SparseArray<Bundle> bundles,
      SparseArray<T> defaultValue) {
    if (bundles == null) {
      return defaultValue;
    }
    SparseArray<T> array = new SparseArray<>(bundles.size());
    for (int i = 0; i < bundles.size(); i++) {
      array.put(bundles.keyAt(i), creator.fromBundle(bundles.valueAt(i)));
    }
    return array;
  }

  /**
   * Converts a list of {@link Bundleable Bundleables} to an {@link ImmutableList} of {@link Bundle
   * Bundles}.
   */
  public static <T extends Bundleable> ImmutableList<Bundle> toBundleList(List<T> bundleables) {
    ImmutableList.Builder<Bundle> list = ImmutableList.builder();
    for (int i = 0; i < bundleables.size(); i++) {
      list.add(bundleables.get(i).toBundle());
    }
    return list.build();
  }

  /** Converts a {@link Bundleable} to a {@link Bundle} or returns {@code null}. */
  @Nullable
  public static Bundle toNullableBundle(@Nullable Bundleable bundleable) {
    return bundleable == null ? null : bundleable.toBundle();
  }

  /** Converts a SparseArray of {@link Bundleable Bundleables} to a SparseArray of {@link Bundle}. */
  public static <T extends Bundleable> SparseArray<Bundle> toBundleSparseArray(
      SparseArray<T> bundleables) {
    SparseArray<Bundle> array = new SparseArray<>(bundleables.size());
    for (int i = 0; i < bundleables.size(); i++) {
      array.put(bundleables.keyAt(i), bundleables.valueAt(i).toBundle());
    }
    return array;
  }

  /** Gets a {@link Bundleable} from a {@link Bundle} or returns {@code null}. */
  @Nullable
  public static <T extends Bundleable> T fromBundleOrNull(
      Bundleable.Creator<T> creator, @Nullable Bundle bundle) {
    return bundle == null ? null : creator.fromBundle(bundle);
  }

  /** Converts a collection of {@link Bundleable Bundleables} to an ArrayList of {@link Bundle}. */
  public static <T extends Bundleable> ArrayList<Bundle> toBundleArrayList(
      Collection<T> bundleables) {
    ArrayList<Bundle> bundles = new ArrayList<>(bundleables.size());
    for (T bundleable : bundleables) {
      bundles.add(bundleable.toBundle());
    }
    return bundles;
  }
}
