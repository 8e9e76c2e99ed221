#!/bin/bash
# Maven keeps AARs off the class path: this fetches the Android libraries without their dependencies,
# unpacks their jars into target/classes and makes an R class for each package.
set -e; shopt -s nullglob
mkdir -p target/libs/R target/classes
cd target/libs
[ -f done ] && exit 0
for item in androidx.activity:activity,activity-compose:1.8.2 androidx.annotation:annotation-experimental:1.4.1 \
  androidx.annotation:annotation-jvm:1.8.1:jar androidx.arch.core:core-runtime:2.2.0 androidx.arch.core:core-common:2.2.0:jar \
  androidx.collection:collection-jvm:1.4.4:jar \
  androidx.compose.animation:animation-android,animation-core-android:1.7.6 \
  androidx.compose.foundation:foundation-android,foundation-layout-android:1.7.6 androidx.compose.material3:material3-android:1.3.1 \
  androidx.compose.material:material-icons-core-android,material-icons-extended-android,material-ripple-android:1.7.6 \
  androidx.compose.runtime:runtime-android,runtime-saveable-android:1.7.6 \
  androidx.compose.ui:ui-android,ui-geometry-android,ui-graphics-android,ui-test-android,ui-test-junit4-android,ui-text-android,ui-unit-android,ui-util-android:1.7.6 \
  androidx.core:core:1.13.1 androidx.core:core-ktx:1.12.0 androidx.customview:customview-poolingcontainer:1.0.0 \
  androidx.emoji2:emoji2:1.3.0 androidx.graphics:graphics-path:1.0.1 androidx.lifecycle:lifecycle-common-jvm:2.8.3:jar \
  androidx.lifecycle:lifecycle-viewmodel,lifecycle-viewmodel-savedstate:2.6.1 androidx.savedstate:savedstate:1.2.1 \
  androidx.lifecycle:lifecycle-runtime-android,lifecycle-runtime-compose-android,lifecycle-runtime-ktx-android:2.8.3 \
  androidx.test.espresso:espresso-core:3.5.0 androidx.test.espresso:espresso-idling-resource:3.7.0 \
  androidx.test.ext:junit:1.1.5 androidx.test:core:1.5.0 androidx.test:monitor:1.8.0 androidx.tracing:tracing:1.1.0 \
  com.google.accompanist:accompanist-pager:0.36.0 dev.chrisbanes.snapper:snapper:0.2.2 \
  org.hamcrest:hamcrest-library:1.3:jar \
  org.jetbrains.kotlinx:kotlinx-coroutines-android,kotlinx-coroutines-core-jvm,kotlinx-coroutines-test-jvm:1.7.3:jar; do
  IFS=: read group artifacts version type <<< "$item"
  for artifact in ${artifacts//,/ }; do
    deps+="<dependency><groupId>$group</groupId><artifactId>$artifact</artifactId><version>$version</version><type>${type:-aar}</type>
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done
done
echo "<project><modelVersion>4.0.0</modelVersion><groupId>libs</groupId><artifactId>libs</artifactId><version>1</version>
  <dependencies>$deps</dependencies></project>" > pom.xml
mvn -q dependency:copy-dependencies -DoutputDirectory=.
for aar in *.aar; do unzip -oq $aar -d ${aar%.aar}; done
for jar in *.jar */classes.jar */libs/*.jar; do unzip -oq $jar -x module-info.class -d ../classes 2>/dev/null; done
for aar in */R.txt; do grep -o 'package="[^"]*"' ${aar%R.txt}AndroidManifest.xml; cat $aar; done | awk '
  function flush() { if (file) { for (type in body) print "public static final class " type " {" body[type] "}" > file; print "}" > file; close(file); delete body } }
  /^package=/ { flush(); pkg = substr($0, 10, length($0) - 10); system("mkdir -p R/" pkg); file = "R/" pkg "/R.java"
    print "package " pkg "; public final class R {" > file; next }
  { value = $4; for (i = 5; i <= NF; i++) value = value " " $i
    if ($1 == "int" && $2 != "styleable") value = id[$2, $3] ? id[$2, $3] : (id[$2, $3] = 2130706432 + ++count)
    body[$2] = body[$2] " public static final " $1 " " $3 " = " value ";" }
  END { flush() }'
javac -nowarn -d ../classes R/*/R.java
touch done
