#!/usr/bin/env bash
# Builds the plug-in and the example application, assembles an Eclipse 3.5 install from Maven
# Central in target/install (its themes in target/install/themes) and starts the example on
# $DISPLAY with the Inky presentation. Usage: ./start.sh [theme name, default inky]
set -euo pipefail
cd "$(dirname "$0")"
THEME=${1:-inky}
INSTALL=$PWD/target/install
DEPENDENCY=org.apache.maven.plugins:maven-dependency-plugin:3.6.0

mvn -q -B package -DskipTests
rm -rf "$INSTALL" target/example target/workspace
mkdir -p "$INSTALL/configuration" target/example
mvn -q -B $DEPENDENCY:copy-dependencies -DincludeScope=runtime -DoutputDirectory="$INSTALL/plugins"
mvn -q -B $DEPENDENCY:build-classpath -Dmdep.outputFile=target/classpath.txt
javac --release 8 -nowarn -cp "target/classes:$(cat target/classpath.txt)" -d target/example $(find example/src -name '*.java')
jar cfm "$INSTALL/plugins/example.jar" example/META-INF/MANIFEST.MF -C target/example . -C example plugin.xml -C example icons
cp target/com.tallarix.common.thememanager-1.0.0.jar "$INSTALL/plugins/"
cp -r themes "$INSTALL/"

# Every bundle by its path; the framework's own jar is the one that is launched.
bundles=""
for jar in "$INSTALL"/plugins/*.jar; do
  case $(unzip -p "$jar" META-INF/MANIFEST.MF | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p') in
    org.eclipse.osgi) framework=$jar; continue ;;
    org.eclipse.equinox.common) start=@2:start ;;
    org.eclipse.core.runtime) start=@start ;;
    *) start= ;;
  esac
  bundles="$bundles,reference:file:$jar$start"
done
cat > "$INSTALL/configuration/config.ini" <<INI
osgi.bundles=${bundles#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=com.tallarix.common.thememanager.example.application
osgi.java.profile=JavaSE-1.6.profile
org.osgi.framework.executionenvironment=OSGi/Minimum-1.0,OSGi/Minimum-1.1,OSGi/Minimum-1.2,JRE-1.1,J2SE-1.2,J2SE-1.3,J2SE-1.4,J2SE-1.5,JavaSE-1.6,JavaSE-1.7,JavaSE-1.8
osgi.ws=gtk
osgi.os=linux
osgi.arch=$(uname -m)
INI
echo "org.eclipse.ui/presentationFactoryId=com.tallarix.common.thememanager.inky" > "$INSTALL/plugin_customization.ini"

exec java -Dosgi.install.area="file:$INSTALL/" -Dosgi.noShutdown=false -jar "$framework" \
  -configuration "$INSTALL/configuration" -data "$PWD/target/workspace" -consoleLog \
  -pluginCustomization "$INSTALL/plugin_customization.ini" -theme "$THEME"
