package de.zalvaria.yabbin.ui.font;

import dagger.internal.Factory;

import de.zalvaria.yabbin.YabbinApplication;

import javax.inject.Provider;

public final class PreferenceFontManager_Factory implements Factory<PreferenceFontManager> {
  private final Provider<YabbinApplication> yabbinApplicationProvider;

  public PreferenceFontManager_Factory(Provider<YabbinApplication> yabbinApplicationProvider) {
    assert yabbinApplicationProvider != null;
    this.yabbinApplicationProvider = yabbinApplicationProvider;
  }

  @Override
  public PreferenceFontManager get() {
    return new PreferenceFontManager(yabbinApplicationProvider.get());
  }

  public static Factory<PreferenceFontManager> create(
      Provider<YabbinApplication> yabbinApplicationProvider) {
    return new PreferenceFontManager_Factory(yabbinApplicationProvider);
  }
}
