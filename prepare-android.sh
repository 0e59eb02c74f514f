#!/bin/bash
# Run by Maven before it compiles: installs aapt if missing, unpacks these androidx AARs and jars
# into target/classes and makes R from the app's and their resources.
set -e
fw=/usr/share/android-framework-res/framework-res.apk
[ -f $fw ] && command -v aapt >/dev/null || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
mkdir -p target/aar target/classes target/r
cd target
items=$(for i in \
  androidx.activity:activity{,-compose}:1.9.3:aar \
  androidx.annotation:annotation-jvm:1.8.1 \
  androidx.appcompat:appcompat{,-resources}:1.6.1:aar \
  androidx.arch.core:core-common:2.2.0 androidx.arch.core:core-runtime:2.2.0:aar \
  androidx.collection:collection-jvm:1.4.4 \
  androidx.compose.animation:animation{,-core}-android:1.7.6:aar \
  androidx.compose.foundation:foundation{,-layout}-android:1.7.6:aar \
  androidx.compose.material:material-ripple-android:1.7.6:aar \
  androidx.compose.material3:material3-android:1.3.1:aar \
  androidx.compose.runtime:runtime{,-saveable}-android:1.7.6:aar \
  androidx.compose.ui:ui{,-geometry,-graphics,-text,-unit,-util}-android:1.7.6:aar \
  androidx.core:core{,-ktx}:1.13.1:aar \
  androidx.customview:customview:1.1.0:aar androidx.customview:customview-poolingcontainer:1.0.0:aar \
  androidx.drawerlayout:drawerlayout:1.0.0:aar \
  androidx.emoji2:emoji2{,-views-helper}:1.3.0:aar \
  androidx.exifinterface:exifinterface:1.3.6:aar \
  androidx.fragment:fragment{,-ktx}:1.6.2:aar \
  androidx.lifecycle:lifecycle-common-jvm:2.8.3 \
  androidx.loader:loader:1.0.0:aar \
  androidx.lifecycle:lifecycle-{livedata{,-core},runtime{,-compose}-android,viewmodel-android,viewmodel-savedstate}:2.8.3:aar \
  androidx.navigation:navigation-common:2.7.7:aar \
  androidx.room:room-common:2.6.1 androidx.room:room-{ktx,runtime}:2.6.1:aar \
  androidx.savedstate:savedstate:1.2.1:aar \
  androidx.sqlite:sqlite{,-framework}:2.4.0:aar \
  androidx.test:monitor:1.8.0:aar \
  androidx.tracing:tracing:1.2.0:aar \
  androidx.vectordrawable:vectordrawable{,-animated}:1.1.0:aar \
  com.github.bumptech.glide:{annotations,disklrucache}:4.16.0 com.github.bumptech.glide:{gifdecoder,glide}:4.16.0:aar \
  ; do IFS=: read g a v t <<< $i
  echo "<artifactItem><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type></artifactItem>"
done)
echo "<project><modelVersion>4.0.0</modelVersion><groupId>aar</groupId><artifactId>aar</artifactId><version>1</version><build><plugins><plugin>
<artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration><outputDirectory>.</outputDirectory><artifactItems>$items</artifactItems></configuration>
</plugin></plugins></build></project>" > aar/pom.xml
mvn -q -f aar/pom.xml dependency:copy
for f in aar/*.jar; do unzip -qo $f -d classes; done
res=() packages=()
for f in aar/*.aar; do
  d=${f%.aar}
  rm -rf $d && unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  [ ! -s $d/R.txt ] || packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  [ -d $d/res ] || continue
  # aapt v1 knows neither resources newer than API 29 nor <id>.
  rm -rf $(find $d/res -maxdepth 1 -name '*-v[3-9][0-9]')
  find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
  res+=(-S $d/res)
done
rm -f classes/module-info.class
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I $fw -J r --extra-packages $(IFS=:; echo "${packages[*]}") -F app.ap_
javac -d classes $(find r -name R.java)
